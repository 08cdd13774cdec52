// Stand-in for rubikstudio.library.model.LuckyItem (lucky wheel widget, not served): one slot of LuckyWheelView.
package rubikstudio.library.model;

public class LuckyItem {

    /** The slot's text. */
    public String topText;

    /** The slot's icon, a drawable resource id. */
    public int icon;

    /** The slot's colour. */
    public int color;
}
