/*
 * Checks the invite friends screen from end to end. The code shown must equal the server's
 * invitation code for the user, and the QR image must decode with ZXing to that code behind a
 * fixed prefix. Tapping the code must copy the bare code to the clipboard.
 */
package com.telvotra.app.ui.main_flow.invite_friend;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telvotra.app.R;
import com.telvotra.app.support.OnMain;
import com.telvotra.app.support.Wait;
import com.telvotra.app.ui.main_flow.MainActivity;
import com.telvotra.host.HostApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    @Test
    public void showsTheServersCodeWithAQrImageOfItAndCopiesIt() throws Exception {
        MainActivity main = OnMain.open("+12065558311", 0);
        // The expected code comes from the server before the screen opens, so the view is checked
        // against the server's value rather than against itself.
        String code = HostApp.server().invitationCode(HostApp.server().userIdByPhone("+12065558311"));

        main.findViewById(R.id.rel_btn_invite_friends).performClick();
        Wait.until("the code", () -> main.findViewById(R.id.tvFriendCode) != null
                && code.equals(((TextView) main.findViewById(R.id.tvFriendCode)).getText().toString()));

        // The QR drawable's pixels are copied into an ARGB int array for ZXing; PURE_BARCODE tells
        // the reader the image holds only the code with nothing around it.
        Bitmap qr = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.ivQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
        assertEquals("sda_invite_" + code, read);

        // The clipboard's first item must be the code alone, without the prefix carried in the QR.
        main.findViewById(R.id.tvFriendCode).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
