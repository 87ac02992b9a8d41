/*
 * Creates a six-digit numeric code and at the same moment starts a one-minute countdown on the
 * given button, which stays disabled and shows the remaining seconds until the timer finishes and
 * re-enables it.
 */
package cn.talvirix.sse309.flyjourney.util;

import android.os.CountDownTimer;
import android.widget.Button;

import java.security.SecureRandom;

public class VerifyCodeUtil {
    /**
     * @return 获取验证码的方法
     */
    public static String generateVerifyCode(Button verifyCodeBtn) {
        StringBuffer sb = new StringBuffer();
        SecureRandom random = new SecureRandom();
        int length = 6;
        for (int i = 0; i < length; i += 1) {
            // nextInt(9) returns 0 to 8, so each digit lies in that range.
            sb.append(String.valueOf(random.nextInt(9)));
        }
        VerifyCodeTimer timer = new VerifyCodeTimer(verifyCodeBtn,
                60000, 1000);
        timer.start();
        return sb.toString();
    }

    // Generates a 1 min timer for verify code button.
    static class VerifyCodeTimer extends CountDownTimer {
        private Button button;

        public VerifyCodeTimer(Button btn,
                               long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            button = btn;
        }

        @Override
        public void onFinish() {
            button.setText("点击重新获取");
            button.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, e.g. 59400 ms shows 59; the button is disabled again on
            // every tick.
            button.setText("重新获取" + millisUntilFinished / 1000 + "秒");
            button.setEnabled(false);
        }
    }

}
