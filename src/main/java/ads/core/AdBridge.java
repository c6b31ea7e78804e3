package ads.core;

import i.i.b.d.a.l_2;

/**
 * Carries the OpenAdLoader into the show callback built by showOpenAd.
 */
public class AdBridge extends l_2 {
    public final OpenAdLoader openLoader;

    public AdBridge(OpenAdLoader openAdLoader) {
        super();
        this.openLoader = openAdLoader;
    }
}
