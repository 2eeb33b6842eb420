package com.welrovan.theme.databinding;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailTitleBindingImplTest {

    @Test
    public void bindsTheViewsOfItsLayoutByIdAndKeepsTheRoot() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.detail_title_bar_layout, null);

        // Built straight from the inflated root with a null component, without going through a
        // mapper.
        DetailTitleBindingImpl binding = new DetailTitleBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        assertSame(root.findViewById(R.id.back_arrow), binding.backArrow);
        assertSame(root.findViewById(R.id.detail_title), binding.detailTitle);
        assertSame(binding, root.getTag(R.id.dataBinding));
        // The binding is held only under the dataBinding key, and the view's own tag stays null.
        assertNull(root.getTag());
    }
}
