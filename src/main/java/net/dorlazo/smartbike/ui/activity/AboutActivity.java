/*
 * About screen with no logic of its own; TitleOnlyActivity supplies its layout and toolbar.
 */
package net.dorlazo.smartbike.ui.activity;

public class AboutActivity extends TitleOnlyActivity {
}
