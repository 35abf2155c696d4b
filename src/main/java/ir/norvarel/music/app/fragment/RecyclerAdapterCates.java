/*
 * Keeps a single static string that any code can read or replace.
 */
package ir.norvarel.music.app.fragment;

/**
 * Holds the name of the place that is open.
 */
public class RecyclerAdapterCates {
    public static String companyName;
}
