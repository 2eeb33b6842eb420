package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's mapper, the class DataBindingUtil loads by this name: it binds no layout itself and
 * hands every layout to the mappers of the app's modules.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Null means this mapper binds nothing for the layout. The mappers from
        // collectDependencies answer instead.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The module mappers are listed here, and a layout that none of them binds gets no
        // binding.
        result.add(new com.jallevia.launcher.DataBinderMapperImpl());
        result.add(new com.welrovan.theme.LayoutDataBinderMapper());
        return result;
    }
}
