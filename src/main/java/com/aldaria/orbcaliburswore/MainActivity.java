package com.aldaria.orbcaliburswore;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Main screen with five tappable elements. mainElement holds the tapped one: 0 when idle, then 1
 * red, 2 purple, 3 yellow, 4 green, 5 blue. Only 2 runs the all-element sequence.
 */
public class MainActivity extends AppCompatActivity {
    ImageView iv_main_red, iv_main_purple, iv_main_yellow, iv_main_green, iv_main_blue, iv_main_ring; //image view
    RelativeLayout rl_swipe_bottom,rl_swipe_top; //relative layout
    MediaPlayer start_sound, coin_looping,coin_final, button_sound; //Media player
    Animation rotate, blink,show_red,show_purple,show_yellow,show_green,show_blue;
    private com.google.android.gms.ads.InterstitialAd ads_full;
    /**
     * Read by the swipe handlers to pick playFin or playAllFin, and reset to 0 once a round
     * finishes.
     */
    private int mainElement;
    /** Runs the delayed reset at the end of a single-element round. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setElevation(0);
        setTitle("");
        hideSystemUI(); //to hide the system ui
        // Binds the views, loads the animations and sets the tap handlers, so it must run after
        // setContentView.
        playSword(); //the calling the sword methods

        //Admob banner
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mAdView.loadAd(adRequest);

    }

    private void hideSystemUI() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Each tap handler disables all elements, records which one was tapped, creates that element's
     * looping and final sounds, and hands over to playUntilSwipe.
     */
    private void playSword() { //one tap to play
        //Connecting or linking the layout to java to make it speak with each other
        iv_main_ring = findViewById(R.id.iv_main_ring);
        rl_swipe_bottom = findViewById(R.id.rl_swipe_bottom);
        rl_swipe_top = findViewById(R.id.rl_swipe_top);
        //loading the animations from the anim xml files
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate); //calling rotate animation
        blink = AnimationUtils.loadAnimation(this, R.anim.blink); //calling blink animation
        show_red = AnimationUtils.loadAnimation(this, R.anim.show_red);
        show_purple = AnimationUtils.loadAnimation(this, R.anim.show_purple);
        show_yellow = AnimationUtils.loadAnimation(this, R.anim.show_yellow);
        show_green = AnimationUtils.loadAnimation(this, R.anim.show_green);
        show_blue = AnimationUtils.loadAnimation(this, R.anim.show_blue);
        //elements
        iv_main_red = findViewById(R.id.iv_main_red);
        iv_main_purple = findViewById(R.id.iv_main_purple);
        iv_main_yellow = findViewById(R.id.iv_main_yellow);
        iv_main_green = findViewById(R.id.iv_main_green);
        iv_main_blue = findViewById(R.id.iv_main_blue);
        //sound
        button_sound = MediaPlayer.create(this, R.raw.button);

        //hiding the swipe areas
        rl_swipe_bottom.setVisibility(View.GONE);
        rl_swipe_top.setVisibility(View.GONE);
        //if the element is tapped
        iv_main_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //making the elements unclickable while this one plays
                mainDeclick();
                // Set before playUntilSwipe, because the swipe handlers read it later to choose the
                // ending.
                mainElement = 1;

                //assigning the sounds
                coin_looping = MediaPlayer.create(MainActivity.this, R.raw.coin_red_looping);
                coin_final = MediaPlayer.create(MainActivity.this, R.raw.coin_red_final);
                iv_main_red.setImageDrawable(getResources().getDrawable(R.drawable.main_red));
                iv_main_red.startAnimation(blink);

                playUntilSwipe(); //this will do the rest
            }
        });

        iv_main_purple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //making the elements unclickable while this one plays
                mainDeclick();
                mainElement = 2;

                //assigning the sounds
                coin_looping = MediaPlayer.create(MainActivity.this, R.raw.coin_purple_looping);
                coin_final = MediaPlayer.create(MainActivity.this, R.raw.coin_purple_final);
                iv_main_purple.setImageDrawable(getResources().getDrawable(R.drawable.main_purple));
                iv_main_purple.startAnimation(blink);


                playUntilSwipe(); //this will do the rest
            }
        });
        iv_main_yellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //making the elements unclickable while this one plays
                mainDeclick();
                mainElement = 3;

                //assigning the sounds
                coin_looping = MediaPlayer.create(MainActivity.this, R.raw.coin_yellow_looping);
                coin_final = MediaPlayer.create(MainActivity.this, R.raw.coin_yellow_final);
                iv_main_yellow.setImageDrawable(getResources().getDrawable(R.drawable.main_yellow));
                iv_main_yellow.startAnimation(blink);


                playUntilSwipe(); //this will do the rest
            }
        });
        iv_main_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //making the elements unclickable while this one plays
                mainDeclick();
                mainElement = 4;

                //assigning the sounds
                coin_looping = MediaPlayer.create(MainActivity.this, R.raw.coin_green_looping);
                coin_final = MediaPlayer.create(MainActivity.this, R.raw.coin_green_final);
                iv_main_green.setImageDrawable(getResources().getDrawable(R.drawable.main_green));
                iv_main_green.startAnimation(blink);


                playUntilSwipe(); //this will do the rest
            }
        });
        iv_main_blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //making the elements unclickable while this one plays
                mainDeclick();
                mainElement = 5;

                //assigning the sounds
                coin_looping = MediaPlayer.create(MainActivity.this, R.raw.coin_blue_looping);
                coin_final = MediaPlayer.create(MainActivity.this, R.raw.coin_blue_final);
                iv_main_blue.setImageDrawable(getResources().getDrawable(R.drawable.main_blue));
                iv_main_blue.startAnimation(blink);


                playUntilSwipe(); //this will do the rest
            }
        });

    }

    /**
     * Plays the button sound. Only when it completes are the swipe areas shown and the looping
     * coin sound started, so a swipe can't end a round before it begins.
     */
    private void playUntilSwipe(){
        //this will do the other election swipe part..
        button_sound.start();
        button_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                rl_swipe_bottom.setVisibility(View.VISIBLE); //showing swipe bar bottom
                rl_swipe_top.setVisibility(View.VISIBLE);//showing swipe bar top

                //looping the sound until the swipe
                coin_looping.start();
                // Keeps looping until a swipe releases it in playFin or playAllFin.
                coin_looping.setLooping(true);

                //making the rl which is the swipe area have a touch event for us to know on what side are we pulling our arrow and making it last stop
                rl_swipe_bottom.setOnTouchListener(new OnSwipeTouchListener() {
                    @Override
                    public void onSwipeBottom() {
                        //single element plays its last sound, purple plays all elements
                        if(mainElement != 0 && mainElement != 2){
                            playFin();
                        }
                        else if (mainElement == 2) {
                            playAllFin();
                        }
                    }

                });

                // Same choice as the bottom area, so either swipe direction ends the round.
                rl_swipe_top.setOnTouchListener(new OnSwipeTouchListener() {
                    @Override
                    public void onSwipeTop() {
                        //single element plays its last sound, purple plays all elements
                        if(mainElement != 0 && mainElement != 2){
                            playFin();
                        }
                        else if (mainElement == 2) {
                            playAllFin();
                        }
                    }

                });


            //end mediaplayer
            }
        });



    }
    /**
     * Ends a single-element round. The loop is released before the final sound starts, so the two
     * never play together.
     */
    private void playFin() {
        //hide the swipe again and play the last sound of the element
        rl_swipe_bottom.setVisibility(View.GONE);
        rl_swipe_top.setVisibility(View.GONE);
        coin_looping.release(); //releasing or stop looping when
        coin_final.start(); //start again with this sound
        iv_main_ring.startAnimation(rotate); //play the animation by this line and start the animation

        // Once the final sound ends, all five elements blink for 2000 ms before the round resets.
        coin_final.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { //if the sound is completed
            @Override
            public void onCompletion(MediaPlayer mp) {

                iv_main_red.setImageDrawable(getResources().getDrawable(R.drawable.main_red));
                iv_main_purple.setImageDrawable(getResources().getDrawable(R.drawable.main_purple));
                iv_main_yellow.setImageDrawable(getResources().getDrawable(R.drawable.main_yellow));
                iv_main_green.setImageDrawable(getResources().getDrawable(R.drawable.main_green));
                iv_main_blue.setImageDrawable(getResources().getDrawable(R.drawable.main_blue));

                //showing element blink
                iv_main_red.startAnimation(blink);
                iv_main_purple.startAnimation(blink);
                iv_main_yellow.startAnimation(blink);
                iv_main_green.startAnimation(blink);
                iv_main_blue.startAnimation(blink);

                // Resets in this order: stop animations and sounds, make elements tappable again,
                // clear their images, and set mainElement to 0. After that an ad may be shown.
                handler.postDelayed(new Runnable() { //delay by time
                    @Override
                    public void run() {
                        stopAnim();
                        stopSound();
                        mainClick();
                        iv_main_red.setImageResource(android.R.color.transparent);
                        iv_main_purple.setImageResource(android.R.color.transparent);
                        iv_main_yellow.setImageResource(android.R.color.transparent);
                        iv_main_green.setImageResource(android.R.color.transparent);
                        iv_main_blue.setImageResource(android.R.color.transparent);
                        mainElement = 0;
                        randomPlay();
                    }
                },2000);

            }
        });

    }

    /**
     * Ends the purple round. The final sound plays while red, blue, yellow and green are shown one
     * after another. Each animation starts only from the previous one's onAnimationEnd, so the
     * order is fixed.
     */
    private void playAllFin() {
       //hide the swipe again and play the last sound of the element

        //this will hide the swipe bar
        rl_swipe_bottom.setVisibility(View.GONE);
        rl_swipe_top.setVisibility(View.GONE);

        //hiding purple and stopping its blinking
        iv_main_purple.setImageResource(android.R.color.transparent);
        iv_main_purple.setAnimation(null);
        //this will play the sound
        coin_looping.release();
        coin_final.start();
        iv_main_ring.startAnimation(rotate);

        //this is the animation of one by one each
        iv_main_red.setImageDrawable(getResources().getDrawable(R.drawable.main_red));
        iv_main_red.startAnimation(show_red);
        show_red.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_main_red.setImageResource(android.R.color.transparent);

                iv_main_blue.setImageDrawable(getResources().getDrawable(R.drawable.main_blue));
                iv_main_blue.startAnimation(show_blue);
                show_blue.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iv_main_blue.setImageResource(android.R.color.transparent);

                        //the animation of yellow
                        iv_main_yellow.setImageDrawable(getResources().getDrawable(R.drawable.main_yellow));
                        iv_main_yellow.startAnimation(show_yellow);
                        show_yellow.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                iv_main_yellow.setImageResource(android.R.color.transparent);

                                //the animation of green
                                iv_main_green.setImageDrawable(getResources().getDrawable(R.drawable.main_green));
                                iv_main_green.startAnimation(show_green);
                                show_green.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        iv_main_green.setAnimation(null);

                                        //all element blinking
                                        iv_main_red.setImageDrawable(getResources().getDrawable(R.drawable.main_red));
                                        iv_main_purple.setImageDrawable(getResources().getDrawable(R.drawable.main_purple));
                                        iv_main_yellow.setImageDrawable(getResources().getDrawable(R.drawable.main_yellow));
                                        iv_main_green.setImageDrawable(getResources().getDrawable(R.drawable.main_green));
                                        iv_main_blue.setImageDrawable(getResources().getDrawable(R.drawable.main_blue));

                                        //showing element blink
                                        iv_main_red.startAnimation(blink);
                                        iv_main_purple.startAnimation(blink);
                                        iv_main_yellow.startAnimation(blink);
                                        iv_main_green.startAnimation(blink);
                                        iv_main_blue.startAnimation(blink);

                                        // This completion listener is attached only after the
                                        // green animation ends. The round resets when the final
                                        // sound finishes after that.
                                        coin_final.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                stopAnim();
                                                stopSound();
                                                mainClick();

                                                iv_main_red.setImageResource(android.R.color.transparent);
                                                iv_main_purple.setImageResource(android.R.color.transparent);
                                                iv_main_yellow.setImageResource(android.R.color.transparent);
                                                iv_main_green.setImageResource(android.R.color.transparent);
                                                iv_main_blue.setImageResource(android.R.color.transparent);
                                                // Back to idle, so swipes do nothing until the next
                                                // tap.
                                                mainElement = 0;
                                                randomPlay();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * Releases whichever players exist. Each released player must be created again before reuse,
     * as the tap handlers do.
     */
    private void stopSound() {
        if (start_sound != null) {
            start_sound.release();
        }
        if (coin_looping != null) {
            coin_looping.release();
        }
        if (coin_final != null) {
            coin_final.release();
        }
    }

    /**
     * Clears the ring and element animations. && binds tighter than ||, so an element is cleared
     * whenever its show animation is loaded, whatever mainElement holds. After onCreate that is
     * every element.
     */
    private void stopAnim() {

        if (rotate != null) {
            iv_main_ring.setAnimation(null);
        }
        if (blink != null && mainElement == 1 || show_red != null) {
            iv_main_red.setAnimation(null);
        }
        if(blink != null && mainElement == 2 || show_purple != null){
            iv_main_purple.setAnimation(null);

        }
        if(blink != null && mainElement == 3 || show_yellow != null){
            iv_main_yellow.setAnimation(null);

        }
        if(blink != null && mainElement == 4 || show_green != null){
            iv_main_green.setAnimation(null);

        }
        if(blink != null && mainElement == 5 || show_blue != null){
            iv_main_blue.setAnimation(null);

        }
    }
    /**
     * Called when a round resets or the screen leaves the foreground, undoing mainDeclick.
     */
    private void mainClick(){

        iv_main_red.setClickable(true);
        iv_main_purple.setClickable(true);
        iv_main_yellow.setClickable(true);
        iv_main_green.setClickable(true);
        iv_main_blue.setClickable(true);
    }
    /**
     * Keeps a second element from being tapped and starting new players while a round is playing.
     */
    private void mainDeclick(){

        iv_main_red.setClickable(false);
        iv_main_purple.setClickable(false);
        iv_main_yellow.setClickable(false);
        iv_main_green.setClickable(false);
        iv_main_blue.setClickable(false);
    }
    //Interstitialplay
    private void interstitialPlay() {
        // A new interstitial is built and requested each time; it is shown as soon as it loads.
        ads_full = new com.google.android.gms.ads.InterstitialAd(this);
        ads_full.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        ads_full.loadAd(adRequest);
        ads_full.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Sound and animations stop while the ad covers the screen.
                if (ads_full.isLoaded()) {
                    ads_full.show();
                    stopSound();
                    stopAnim();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Restarts this activity with the same intent, so the screen comes back in its
                // starting state after the ad.
                Intent play = getIntent();
                finish();
                startActivity(play);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (ads_full.isLoaded()) {
                    ads_full.show();
                }

            }
        });
    }
    //chance if the ad is coming out!...
    private void randomPlay() {
        //this will randomize the number
        // random class with args
        Random rand = new Random();

        //nextInt is normally exclusive of the top value,
        //so add 1 to make it inclusive
        int number = rand.nextInt(2) + 1;
        //this the chance of the ad to come out!..1 is to come out
        if (number == 1) {
            interstitialPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops audio and animations when the screen leaves the foreground, using the same release
        // path as the end of a round. The released players can't be started again, so the round
        // ends here too and the screen is idle and tappable on return.
        stopSound();
        stopAnim();
        button_sound.setOnCompletionListener(null);
        handler.removeCallbacksAndMessages(null);
        rl_swipe_bottom.setVisibility(View.GONE);
        rl_swipe_top.setVisibility(View.GONE);
        mainClick();
        iv_main_red.setImageResource(android.R.color.transparent);
        iv_main_purple.setImageResource(android.R.color.transparent);
        iv_main_yellow.setImageResource(android.R.color.transparent);
        iv_main_green.setImageResource(android.R.color.transparent);
        iv_main_blue.setImageResource(android.R.color.transparent);
        mainElement = 0;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        button_sound.release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Share hands plain text to a chooser and reports the item as handled.
        if (id == R.id.action_share) {
           Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBodyText = getString(R.string.share_text);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sharingIntent, "Shearing Option"));
            return true;

        }
        else{
            if(id == R.id.action_about){
                // Sound and animations stop before About or Help opens. These items still fall
                // through to the superclass result.
                stopAnim();
                stopSound();
                Intent about = new Intent(MainActivity.this,AboutActivity.class);
                startActivity(about);

            }
            if(id == R.id.action_help){
                stopAnim();
                stopSound();
                Intent help = new Intent(MainActivity.this,HelpActivity.class);
                startActivity(help);
            }

        }
        return super.onOptionsItemSelected(item);
    }

}
