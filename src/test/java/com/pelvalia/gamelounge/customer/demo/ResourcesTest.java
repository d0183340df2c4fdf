/*
 * Checks under Robolectric that the app's packaged resources are wired up as the app info and
 * themes expect: launcher label and icons, theme attributes, splash screen, dev server address,
 * system UI style and raw files. Each test reads from the shared application Resources. The themed
 * helper builds a fresh theme from one style and resolves a single attribute, so the theme tests
 * can compare the resource a style points at with its loaded value.
 */
package com.pelvalia.gamelounge.customer.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  /**
   * Uses a new theme on each call so styles from earlier lookups don't stack. Resolving with
   * references followed leaves resourceId on the final resource, and the assertTrue fails the test
   * when the style doesn't define the attribute.
   */
  private TypedValue themed(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, true));
    return value;
  }

  @Test
  public void launcherIdentity() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    // The package manager turns labelRes into text, so this checks that the shown label equals the
    // string resource itself.
    assertEquals(res.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_foreground, R.drawable.ic_launcher_background}) {
      assertNotNull(res.getDrawable(id, null));
    }
    // The result is discarded because the call throws when the color is missing, and that is the
    // check.
    res.getColor(R.color.iconBackground, null);
  }

  @Test
  public void appTheme() {
    assertEquals(R.style.AppTheme, app.getApplicationInfo().theme);
    TypedValue primary = themed(R.style.AppTheme, android.R.attr.colorPrimary);
    assertEquals(R.color.colorPrimary, primary.resourceId);
    // data holds the resolved color value, so this confirms that the theme attribute and a direct
    // lookup agree.
    assertEquals(res.getColor(R.color.colorPrimary, null), primary.data);
    TypedValue field = themed(R.style.AppTheme, android.R.attr.editTextBackground);
    assertEquals(R.drawable.rn_edit_text_material, field.resourceId);
    assertTrue(res.getDrawable(field.resourceId, app.getTheme()) instanceof InsetDrawable);
  }

  @Test
  public void splashScreen() {
    TypedValue background = themed(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground);
    assertEquals(R.color.splashscreen_background, background.resourceId);
    TypedValue logo = themed(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenAnimatedIcon);
    assertEquals(R.drawable.splashscreen_logo, logo.resourceId);
    assertNotNull(res.getDrawable(logo.resourceId, null));
    assertEquals(R.color.colorPrimary, themed(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary).resourceId);
  }

  @Test
  public void devServerAddress() {
    // Joins the two resources as ip and port, so a string "localhost" and an integer 8081 give the
    // expected text.
    assertEquals("localhost:8081", res.getString(R.string.react_native_dev_server_ip) + ":" + res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void systemUiStyle() {
    assertTrue(Arrays.asList("light", "dark", "automatic").contains(res.getString(R.string.expo_system_ui_user_interface_style)));
  }

  @Test
  public void rawResources() throws Exception {
    Field[] fields = R.raw.class.getFields();
    // Pins the exact number of raw IDs, so adding or removing a raw file fails here.
    assertEquals(20, fields.length);
    for (Field field : fields) {
      int id = field.getInt(null);
      // The greedy pattern drops everything through the last "_fonts_", so "a_fonts_b" becomes
      // "b". Names without that part stay unchanged.
      String name = field.getName().replaceFirst(".*_fonts_", "");
      assertEquals(name, res.getResourceEntryName(id));
      try (InputStream in = res.openRawResource(id)) {
        byte[] bytes = in.readAllBytes();
        // The keep file is read as UTF-8 and must hold the rule that keeps every raw resource.
        // Every other raw file must start with the same four-byte header, and copyOf pads a
        // shorter file with zeros, so it fails the comparison.
        if (name.equals("keep")) {
          assertTrue(new String(bytes, "UTF-8").contains("tools:keep=\"@raw/*\""));
        } else {
          assertArrayEquals(new byte[] {0, 1, 0, 0}, Arrays.copyOf(bytes, 4));
        }
      }
    }
  }
}
