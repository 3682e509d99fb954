package belbevex.rpps.telipara.Utility;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Picking an image for an upload: the picker is asked for any image, and the picked one is sent
 * as Base64 text of a PNG.
 */
public class PickImage {
    /**
     * onActivityResult matches on this code, so other requests from the same activity need a
     * different one.
     */
    public static final int PICK_IMAGE_REQUEST = 1;

    public static void pick(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    public static String base64(Activity activity, Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG ignores the quality of 100. NO_WRAP keeps the Base64 on one line at 4 characters per
        // 3 bytes; for example, 300000 bytes become 400000 characters.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
