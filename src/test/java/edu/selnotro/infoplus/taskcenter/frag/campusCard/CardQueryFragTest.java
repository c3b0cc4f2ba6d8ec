package edu.selnotro.infoplus.taskcenter.frag.campusCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cn.com.belbenor.base.BaseApp;

import edu.selnotro.infoplus.taskcenter.R;
import edu.selnotro.infoplus.taskcenter.act.CampusCardAct;
import edu.selnotro.infoplus.taskcenter.net.entity.RefreshToken;
import edu.selnotro.infoplus.taskcenter.util.Global;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/**
 * The query tab of the campus card screen lists the current card's transactions from the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's TLS runs in this JVM on the JDK's provider
public class CardQueryFragTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void listsTransactionsOfCurrentCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.init(app);
        Global.setUserId("stu001", "stu001");
        Global.refreshTokenJAccount(Global.gson.fromJson(StubServer.signIn("stu001"), RefreshToken.class));

        CampusCardAct activity = Robolectric.buildActivity(CampusCardAct.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_query);
        await(() -> shown(activity) > 0);
        // data.json holds three transactions of card 2020123456.
        assertEquals(3, shown(activity));
    }

    private static int shown(CampusCardAct activity) {
        RecyclerView records = activity.findViewById(R.id.rvCardRecord);
        return records == null || records.getAdapter() == null ? 0 : records.getAdapter().getItemCount();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
