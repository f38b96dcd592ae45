package scratch;
import android.app.*;
import android.content.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class PiTest {
  @Test public void pi() {
    Context c = RuntimeEnvironment.getApplication();
    System.out.println("target=" + c.getApplicationInfo().targetSdkVersion);
    PendingIntent p = PendingIntent.getService(c, 3, new Intent("x"), PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
    am.setRepeating(AlarmManager.RTC_WAKEUP, 1000, 5000, p);
    System.out.println("alarms=" + shadowOf(am).getScheduledAlarms().size() + " now=" + System.currentTimeMillis());
  }
}
