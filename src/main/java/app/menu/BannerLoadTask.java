package app.menu;

public class BannerLoadTask implements Runnable {
    public final BannerLoader.LoadOwner owner;
    public final BannerPublisher ad;

    /**
     * Refreshes the ad for the loader's activity, then runs the loader callback if one was given.
     */
    @Override
    public void run() {
        this.ad.publisher.refreshAd(this.owner.loader.activity, true);
        Runnable runnable = this.owner.loader.callback;
        if (runnable != null) {
            runnable.run();
        }
    }

    public BannerLoadTask(BannerLoader.LoadOwner owner, BannerPublisher ad) {
        this.owner = owner;
        this.ad = ad;
    }
}
