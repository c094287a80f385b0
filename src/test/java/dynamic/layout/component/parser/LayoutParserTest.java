/*
 * Tests LayoutParser. One test parses a ConstraintLayout with one TextView child, builds the
 * views, and checks that the text appears only after bindView. The other test checks that parse
 * gives null for an unknown child type, for a TextView root, and for null input.
 */
package dynamic.layout.component.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import org.robolectric.RuntimeEnvironment;

import com.baidu.android.prometheus.component.ConstraintLayoutComponent;

import dynamic.layout.engine.core.ComponentIds;
import dynamic.layout.engine.core.ComponentRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutParserTest {

    @Test
    public void layoutJsonBecomesViewsThatBindTheirText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentRegistry.getInstance().init(app);
        ConstraintLayoutComponent layout = LayoutParser.getInstance().parse(new JSONObject(
                "{type:'ConstraintLayout', id:'root', width:'match_parent', children:["
                        + "{type:'TextView', id:'title', text:'Hello', text_size:14}]}"));
        ConstraintLayout view = layout.createView(app);
        assertEquals(1, view.getChildCount());
        TextView title = (TextView) view.getChildAt(0);
        // The child carries its JSON id as a tag under ComponentIds.component_tag.
        assertEquals("title", title.getTag(ComponentIds.component_tag));
        // createView leaves the text empty; the "Hello" from the JSON arrives only through
        // bindView below.
        assertEquals("", title.getText().toString());
        layout.bindView(app, view, null);
        assertEquals("Hello", title.getText().toString());
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, which comes from width 'match_parent'.
        assertEquals(-1, layout.generateLayoutParams().width);
    }

    @Test
    public void unknownTypeAnywhereGivesNoLayout() throws Exception {
        assertNull(LayoutParser.getInstance().parse(new JSONObject(
                "{type:'ConstraintLayout', children:[{type:'Marquee'}]}")));
        assertNull(LayoutParser.getInstance().parse(new JSONObject("{type:'TextView'}")));
        assertNull(LayoutParser.getInstance().parse(null));
    }
}
