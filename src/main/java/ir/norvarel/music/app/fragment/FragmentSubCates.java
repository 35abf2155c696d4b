package ir.norvarel.music.app.fragment;

/**
 * Holds the product category that FragmentCatesHV lists.
 */
public class FragmentSubCates {
    public static int cateId;
}
