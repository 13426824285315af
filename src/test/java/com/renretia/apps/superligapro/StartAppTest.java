package com.renretia.apps.superligapro;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): Main against the data server's stand-in, a PNG of the screen and its texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    @Test
    public void startShowsStandings() throws Exception {
        Main main = startMain();
        waitFor("standings rows", () -> {
            TableLayout groups = main.getCurrentActivity().findViewById(R.id.tlGroups);
            return groups != null && groups.getChildCount() > 1;
        });
        View root = main.getWindow().getDecorView();
        List<String> texts = texts(root);
        System.out.println("Screen texts: " + texts);
        System.out.println("Screenshot: " + screenshot(root, "start").getAbsolutePath());
        assertTrue(texts.contains("FC København"));
    }
}
