/*
 * Keeps a title, description and image URL with no getters, so these values leave the object only
 * through JSON serialization.
 */
package com.freshchat.consumer.sdk.beans.fragment;

/**
 * A card of a carousel message, with the content it shows.
 */
public class CarouselCardDefaultFragment extends MessageFragment {

    private final String title;
    private final String description;
    private final String imageUrl;

    public CarouselCardDefaultFragment(String title, String description, String imageUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
