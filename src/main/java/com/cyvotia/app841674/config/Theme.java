package com.cyvotia.app841674.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app841674.R;

/**
 * <p>
 * Encapsulates theme information for the application.
 * </p>
 * 
 * <p>
 * Holds theme information for the application. This should only be retrieved by
 * using {@link AppConfig#getTheme()} and not created via instantiation.
 * </p>
 * 
 */
public class Theme {
    /** Background color of the header */
    private int headerBGColor = Color.WHITE;

    /** Background of the section header (Feed Lists) */
    private int sectionHeaderBGColor = Color.WHITE;

    /** Color for the header text */
    private int headerTitleColor = Color.BLACK;

    /** Color for the description text */
    private int descriptionColor = Color.BLACK;

    /** Color for the description title text */
    private int descriptionTitleColor = Color.BLACK;

    /** HTML RGB Color for the descriptionTitleColor */
    private String descriptionTitleColorHTMLRGB = "#000000";

    /** Whether the header is set to an image or text. */
    private boolean hasHeader = false;

    /** URL of the image to use for the header */
    private String headerImageUrl;

    /**
     * Gets the headerBGColor.
     * 
     * @return Background color of the header.
     */
    public final int getHeaderBGColor() {
        return headerBGColor;
    }

    /**
     * Sets the headerBGColor.
     * 
     * @param headerBGColor
     */
    public final void setHeaderBGColor(final int headerBGColor) {
        this.headerBGColor = headerBGColor;
    }

    /**
     * Gets the sectionHeaderBGColor.
     * 
     * @return sectionHeaderBGColor Color used for background color of
     *         listheader.
     */
    public final int getSectionHeaderBGColor() {
        return sectionHeaderBGColor;
    }

    /**
     * Sets the sectionHeaderBGColor.
     * 
     * @param sectionHeaderBGColor
     *            Color used for background color of listheader.
     */
    public final void setSectionHeaderBGColor(
            final int sectionHeaderBGColor) {
        this.sectionHeaderBGColor = sectionHeaderBGColor;
    }

    /**
     * Gets the headerTitleColor.
     * 
     * @return Color used for title in header.
     */
    public final int getHeaderTitleColor() {
        return headerTitleColor;
    }

    /**
     * Sets the headerTitleColor.
     * 
     * @param headerTitleColor
     *            Color used for title in header.
     */
    public final void setHeaderTitleColor(final int headerTitleColor) {
        this.headerTitleColor = headerTitleColor;
    }

    /**
     * Gets the descriptionColor.
     * 
     * @return descriptionColor Color used for entry description in feed view.
     */
    public final int getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * Sets the descriptionColor.
     * 
     * @param descriptionColor
     *            Color used for entry description in feed view.
     */
    public final void setDescriptionColor(final int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    /**
     * Gets the descriptionTitleColor.
     * 
     * @return Color used for entry title in feed view.
     */
    public final int getDescriptionTitleColor() {
        return descriptionTitleColor;
    }

    /**
     * Sets the descriptionTitleColor.
     * 
     * @param descriptionTitleColor
     *            Color used for entry title in feed view.
     */
    public final void setDescriptionTitleColor(
            final int descriptionTitleColor) {
        // This int and descriptionTitleColorHTMLRGB are separate fields. Setting one does not
        // update the other, so callers must keep them in agreement.
        this.descriptionTitleColor = descriptionTitleColor;
    }

    /**
     * Gets the descriptionTitleColorHTMLRGB.
     * 
     * @return Hex HTML RGB color for title, ie #FFFFFF.
     */
    public final String getDescriptionTitleColorHTMLRGB() {
        return descriptionTitleColorHTMLRGB;
    }

    /**
     * Sets the descriptionTitleColorHTMLRGB.
     * 
     * @param descriptionTitleColorHTMLRGB
     *            Hex HTML RGB color for title, ie #FFFFFF.
     */
    public final void setDescriptionTitleColorHTMLRGB(
            final String descriptionTitleColorHTMLRGB) {
        // Expected as a "#RRGGBB" string such as the default "#000000". The value is stored as
        // given, without validation.
        this.descriptionTitleColorHTMLRGB = descriptionTitleColorHTMLRGB;
    }

    /**
     * Gets hasHeader.
     * 
     * @return True if the header is an image. False if the header is just text.
     *         Defaults to false.
     */
    public final boolean isHasHeader() {
        // Defaults to false, so until it is set apply() shows the application name as a text
        // header.
        return hasHeader;
    }

    /**
     * Sets hasHeader.
     * 
     * @param hasHeader
     *            True if the header is an image. False if the header is just
     *            text. Defaults to false.
     */
    public final void setHasHeader(final boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Gets headerImageUrl.
     * 
     * @return Url for the Header Image
     */
    public final String getHeaderImageUrl() {
        return headerImageUrl;
    }

    /**
     * Sets headerImageUrl
     * 
     * @param headerImageUrl
     *            Url for the Header Image
     */
    public final void setHeaderImageUrl(final String headerImageUrl) {
        this.headerImageUrl = headerImageUrl;
    }

    /**
     * Applies the theme to the current application.
     * 
     * @param activity
     *            The current ui activity.
     * @param appName
     *            The name of the application.
     */
    public final void apply(final Activity activity, final String appName) {
        // Both header views are looked up and cast without a null check, so the layout of every
        // activity passed in must contain titletext and titleimage.
        TextView titletext = (TextView) activity.findViewById(R.id.titletext);
        ImageView titleimage = (ImageView) activity.findViewById(R.id.titleimage);

        // In landscape both header views are hidden whatever hasHeader says. The fullscreen flag
        // is only ever set here; the portrait branch leaves the window flags as they are.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleimage.setVisibility(View.GONE);
            titletext.setVisibility(View.GONE);

            // also, set fullscreen in landscape mode
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // The image header always shows the bundled R.drawable.header resource. headerImageUrl
            // is not read by this method.
            if (hasHeader) {
                titletext.setVisibility(View.GONE);

                titleimage.setImageResource(R.drawable.header);
                titleimage.setVisibility(View.VISIBLE);
            } else {
                titleimage.setVisibility(View.GONE);

                titletext.setVisibility(View.VISIBLE);
                titletext.setText(appName);
                // Only the text header gets headerBGColor; the image branch applies no background
                // color.
                titletext.setBackgroundColor(headerBGColor);
            }
        }
    }
}
