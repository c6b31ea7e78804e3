package ads.admob;

import com.free.vpn.tunnel.secure.app.App;

import i.i.b.d.a.y.b;
import i.i.b.d.a.y.c;
import i.k.a.e;

public final class AdmobInitListener implements c {

    public static final AdmobInitListener INSTANCE = new AdmobInitListener();

    @Override
    public final void a(b initializationStatus) {
        int appFlag = App.DEFAULT_FLAG;
        e.b("admob initializationStatus complete");
    }
}
