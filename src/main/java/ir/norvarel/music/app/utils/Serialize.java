/*
 * Writes one object with Java serialization and reads it back; the object and everything it holds
 * must be Serializable. Both methods swallow errors: saving only prints the trace, and reading
 * returns null when the file is missing or unreadable, so null means no usable saved copy.
 */
package ir.norvarel.music.app.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves and reads objects as files in the app's private storage.
 */
public class Serialize {

    public void saveToFile(Context context, Object object, String name) {
        try {
            // MODE_PRIVATE replaces any earlier file with the same name.
            ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
            out.writeObject(object);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object readFromFile(Context context, String name) {
        try {
            ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            return null;
        }
    }
}
