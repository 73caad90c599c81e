/*
 * Extension that switches an OTP button between a ready state and a disabled countdown showing the
 * time left.
 */
package com.bralerio.antsports.extension

import android.annotation.SuppressLint
import android.widget.Button
import com.bralerio.antsports.R

@SuppressLint("SetTextI18n")
fun Button.otpCountDown(isEnd: Boolean,timer:Long){
    // Disabled while counting down, so it cannot resend until the countdown ends.
    isEnabled = isEnd
        // timer is elapsed seconds: 125 leaves 175, shown as 2:55; 295 leaves 5, padded to 0:05.
        text = if (isEnd)
            context.getString(R.string.send_otp)
        else
            // remaining time out of 300 seconds, shown as m:ss
            String.format(context.getString(R.string.verify_button_delay),
                (((300L-timer) / 60).toString()+":"+(if ((300L-timer) % 60 < 10) "0"+(300L-timer) % 60 else ((300L-timer) % 60).toString())))
}
