/*
 * Start-up screen that plays a logo animation while the application object loads base data, then
 * moves on. It registers for the local broadcast GSAppDelegate sends after both data requests
 * succeed, starts that loading, and reads the user's login state when Tools.RequireLogin is set.
 * When the broadcast arrives it waits 300 ms. It then opens GSViewActivity for a logged-in user,
 * or else hides the loading text and shows the register and guest buttons. Back asks whether to
 * quit, and onDestroy unregisters the receiver, releases the current-activity slot and stops the
 * animation.
 */
package com.pritatra.healthbank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatra.healthbank.common.DLog;
import com.pritatra.healthbank.common.Tools;
import com.pritatra.healthbank.coredata.User;
import com.pritatra.healthbank.logincontrollers.LoginActivity;

import java.util.Date;

public class SplashActivity extends Activity {

        /**
         * Static, so it keeps its value across splash instances; it starts true and is written
         * only when login is required, otherwise the splash goes straight to the main screen.
         */
        private static boolean isLogin = true;

        private ImageView imageView;
        private AnimationDrawable animationDrawable;
        

        private ImageButton registerButton;      // Login Button        
        private ImageButton guestButton;         // Guest Button
        private TextView loadingTextView;
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        
                super.onCreate(savedInstanceState);
                
                // A splash created while another activity of the app is current closes before
                // registering the receiver or starting any loading.
                if (GSAppDelegate.sharedApplication().mActivity != null) {
                    DLog.Log("SplashActivity", "mActivity != null");
                    finish();
                    return;
                } 
                
                // Must be set before onCreateFromSplash, whose setScaleRate reads the display
                // through mActivity.
                GSAppDelegate.sharedApplication().mActivity = this;
                
    
                // Registered before loading starts, so a receiver already exists when the delayed
                // broadcast is sent.
                LocalBroadcastManager.getInstance(this).registerReceiver(
                        transitionToGSViewActivity,
                        new IntentFilter(
                                "kGSResponseObjectLoadedTopBaseDataNotifyCationName"));
                
            
                GSAppDelegate.sharedApplication().onCreateFromSplash();
            
                

                if (Tools.RequireLogin) {
                    
                    User user = GSAppDelegate.sharedApplication().mUser;
                    // Reads login state from the user that onCreateFromSplash has just loaded, so
                    // that call must come first.
                    isLogin = user.isLogin();
                }
                
                setContentView(R.layout.activity_splash);

                this.registerButton = (ImageButton) findViewById(R.id.imageButton_register_button);
                this.guestButton = (ImageButton) findViewById(R.id.imageButton_guest_button);
                
                this.loadingTextView = (TextView) findViewById(R.id.textView_Loading);
                
                // A logged-in user gets INVISIBLE loading text because the screen moves straight
                // on; otherwise the text shows until the buttons replace it.
                int visibility = isLogin ? View.INVISIBLE : View.VISIBLE;
                this.loadingTextView.setVisibility(visibility);
                
                // Set Button Visibility
                this.registerButton.setVisibility(View.GONE);
                this.guestButton.setVisibility(View.GONE);

                this.registerButton.setOnClickListener(buttonTouchUpInside);
                this.guestButton.setOnClickListener(buttonTouchUpInside);
 
                this.imageView = (ImageView) findViewById(R.id.imageViewLogo);

                this.imageView
                                .setBackgroundResource(R.drawable.animation_splash);

                // The animation-list resource set as background is read back here to start it, so
                // it must be an AnimationDrawable.
                this.animationDrawable = (AnimationDrawable) imageView
                                .getBackground();

                this.animationDrawable.start();
        }

        /**
         * Finishing the splash after starting the next screen keeps back on that screen from
         * returning here.
         */
        private void transitionActivity(Class<?> classToLoad) {
            Intent intent = new Intent(this, classToLoad);
            startActivity(intent);
            this.finish();
        }
        
        @Override
        protected void onDestroy() {

            super.onDestroy();

            // Unregistering here keeps a late broadcast from driving transitions on a destroyed
            // splash.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(transitionToGSViewActivity);
            // Releases the slot only if no other activity has already taken it.
            if (GSAppDelegate.sharedApplication().mActivity == this) {
                GSAppDelegate.sharedApplication().mActivity = null;
            }

            if (animationDrawable != null) {

                animationDrawable.stop();

                // Clearing each frame's callback and the drawable's own callback drops their links
                // to the image view, so the finished activity can be collected.
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    Drawable frame = animationDrawable.getFrame(i);
                    frame.setCallback(null);
                }

                animationDrawable.setCallback(null);
                animationDrawable = null;
            }
        }
        
        private View.OnClickListener buttonTouchUpInside = new View.OnClickListener() {

            public void onClick(View view) {

                // Register opens the login screen; guest marks the stored user as logged in,
                // stamps the current time as creation time, saves it, and opens the main screen
                // directly.
                if (view == registerButton) {

                    transitionActivity(LoginActivity.class);

                } else if (view == guestButton) {
                    
                    // Save The Object into DB
                    User user = GSAppDelegate.sharedApplication().mUser;
                    user.setCreateTime(new Date());
                    user.setIsLogin(true);
                    user.update();

                    transitionActivity(GSViewActivity.class);
                }
            }
        };

        @Override
        public void onBackPressed() {

            // Back is replaced by this dialog: confirming ends the process through
            // GSAppDelegate.exit, while cancelling or tapping outside just closes it and the
            // splash stays.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.ProgressDialog);
            alertDialogBuilder.setTitle("注意");
            alertDialogBuilder.setMessage("是否要退出本程式？");

            alertDialogBuilder.setPositiveButton("確定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Here Exit Program
                            GSAppDelegate.sharedApplication().exit();
                        }
                    });

            alertDialogBuilder.setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {

                            // Do Nothing
                        }
            });

            alertDialogBuilder.setCancelable(true);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        private BroadcastReceiver transitionToGSViewActivity = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {

                // The receiver runs on the main thread, so this Handler posts there; after 300 ms
                // the static login flag decides the next step.
                Handler handler = new Handler();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        SplashActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                
                                if (isLogin) {
                                    
                                    transitionActivity(GSViewActivity.class);
                                    
                                } else {
                                    
                                    loadingTextView.setVisibility(View.GONE);
                                    registerButton.setVisibility(View.VISIBLE);
                                    guestButton.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        
                    }
                }, 300);
            }
        };
}
