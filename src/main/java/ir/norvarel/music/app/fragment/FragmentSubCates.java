package ir.norvarel.music.app.fragment;

/**
 * Holds the product category that FragmentCatesHV lists.
 */
public class FragmentSubCates {
    // none chosen yet: 0 would be Values.takCatId, whose products show prices to everyone
    public static int cateId = -1;
}
