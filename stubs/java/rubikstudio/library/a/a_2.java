// Stand-in for rubikstudio.library.a.a_2 (lucky wheel widget, not served): one slot of LuckyWheelView.
package rubikstudio.library.a;

public class a_2 {

    /** The slot's text. */
    public String a;

    /** The slot's icon, a drawable resource id. */
    public int b;

    /** The slot's colour. */
    public int c;
}
