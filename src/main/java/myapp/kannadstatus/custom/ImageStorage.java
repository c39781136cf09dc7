/*
 * Maps a name to KannadaStatus/<name>.jpg at the external storage root and creates the folder on
 * every lookup. The existence check and the save use the same mapping, so a name that has been
 * saved is found again by the same string.
 */
package myapp.kannadstatus.custom;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloaded images, one JPEG file per name in the app's folder on external storage. */
public class ImageStorage {

    private static File getImage(String imagename) {
        File folder = new File(Environment.getExternalStorageDirectory(), "KannadaStatus");
        // The result is ignored; if the folder cannot be made, exists() gives false and opening
        // the output stream throws.
        folder.mkdirs();
        return new File(folder, imagename + ".jpg");
    }

    public static boolean checkifImageExists(String imagename) {
        return getImage(imagename).exists();
    }

    public static void saveToSdCard(Bitmap bitmap, String filename) {
        try (FileOutputStream out = new FileOutputStream(getImage(filename))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
