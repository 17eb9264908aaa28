/*
 * Robolectric tests that check the app's manifest entries, the generated R ids, theme colours,
 * dev-server settings and bundled files against the resources they name. Each test reads through
 * the shared Resources of the Robolectric application; themeColor resolves one attribute from a
 * freshly built theme for the colour test.
 */
package com.rennetro.zongo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appStartsFromItsManifest() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("zongo", app.getString(info.labelRes));
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void everyIdOfRNamesItsOwnResource() throws IllegalAccessException {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Each R field is static, so a null receiver reads its id.
        int id = field.getInt(null);
        assertEquals(field.getName(), type.getSimpleName(), res.getResourceTypeName(id));
        // Resource entry names may hold dots, which become underscores in R field names, e.g.
        // style Theme.App.SplashScreen is field Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void themesTakeTheAppColours() {
    assertEquals(res.getColor(R.color.colorPrimary, null),
        themeColor(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(res.getColor(R.color.splashscreen_background, null),
        themeColor(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground));
  }

  private int themeColor(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    // Force is true so the style's values replace any the new theme already holds.
    theme.applyStyle(style, true);
    TypedArray values = theme.obtainStyledAttributes(new int[] {attr});
    try {
      // An attribute the style does not set yields 0, so the test passes then only if the app
      // colour is also 0.
      return values.getColor(0, 0);
    } finally {
      values.recycle();
    }
  }

  @Test
  public void devServerIsOnThisMachine() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void idNotInRIsNotFound() {
    // Relies on the id just after app_name having no string resource.
    assertThrows(Resources.NotFoundException.class, () -> res.getString(R.string.app_name + 1));
  }

  @Test
  public void bundledImagesAndFontsOpen() throws Exception {
    assertNotNull(res.getDrawable(R.drawable.assets_quickbuy_mtn, null));
    assertNotNull(res.getDrawable(R.drawable.assets_quickbuy_telecel, null));
    assertNotNull(res.getDrawable(R.mipmap.ic_launcher_round, null));
    try (InputStream font = res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons)) {
      // Requires the raw font to open and give no bytes on its first read.
      assertEquals(-1, font.read());
    }
  }
}
