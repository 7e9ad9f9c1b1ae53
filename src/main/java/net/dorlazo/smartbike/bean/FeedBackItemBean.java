/*
 * One feedback tag: fixed text plus a mutable selected flag that FeedBackRVAdapter toggles on tap
 * and reads later.
 */
package net.dorlazo.smartbike.bean;

public class FeedBackItemBean {

    private final String content;
    /**
     * The flag starts false.
     */
    private boolean selected;

    public FeedBackItemBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
