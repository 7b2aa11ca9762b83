/*
 * Binds a publisher's ad slot to a container. onCreated runs inside the constructor, after the
 * container is set, so it receives the object before the constructor returns.
 */
package app.menu;

import android.view.ViewGroup;

import app.ads.publish.AdConfigBase;
import app.runtime.Converter;

import com.symevex.android.admob.publish.J42Publisher_Helper;

/**
 * The banner of a container: the publisher's slot shows its ads in the container. The new
 * BannerPublisher is handed to onCreated at once.
 */
public class BannerPublisher extends AdConfigBase {

    public BannerPublisher(J42Publisher_Helper publisher, ViewGroup container, Converter onCreated) {
        super(publisher);
        this.slot.container = container;
        onCreated.convert(this);
    }
}
