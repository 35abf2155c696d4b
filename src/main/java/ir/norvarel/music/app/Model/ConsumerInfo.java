/*
 * An empty Serializable model class with no fields or methods.
 */
package ir.norvarel.music.app.Model;

import java.io.Serializable;

public class ConsumerInfo implements Serializable {
}
