/*
 * Data binding mapper for a module with no layouts of its own. Its layout tables are empty, so
 * getDataBinder never builds a binding, and for tags getLayoutId returns 0 as long as LayoutIdMap
 * stays empty. Actual bindings come from the two mappers listed in collectDependencies. Only BR
 * ids 0 and 1 have names, "_all" and "vm".
 */
package com.bralelix.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static transient ISurgeon $surgeonFlag;

  /**
   * Has no entries, so get returns 0 for every layout id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ISurgeon surgeon = DataBinderMapperImpl.$surgeonFlag;
    if (!InstrumentAPI.support(surgeon, "1573876579")) {
      // Two dependency mappers, in a fixed order: the base adapters mapper first, then the floor
      // container mapper.
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      result.add(new com.alibaba.global.floorcontainer.DataBinderMapperImpl());
      return (List<DataBinderMapper>) result;
    } else {
      return (List<DataBinderMapper>) surgeon.surgeon$dispatch("1573876579", new Object[]{this});
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    ISurgeon surgeon = DataBinderMapperImpl.$surgeonFlag;
    if (!InstrumentAPI.support(surgeon, "-571516214")) {
      // Ids other than 0 and 1 yield null.
      String tmpVal = (String) BrIdMap.brNames.get(localId);
      return tmpVal;
    } else {
      return (String) surgeon.surgeon$dispatch("-571516214", new Object[]{this, localId});
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent arg0, View arg1, int layoutId) {
    ISurgeon surgeon = DataBinderMapperImpl.$surgeonFlag;
    if (!InstrumentAPI.support(surgeon, "-2059178176")) {
      // validate tag
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || arg1.getTag() != null) {
        return null;
      }
      throw new RuntimeException("view must have a tag");
    } else {
      return (ViewDataBinding) surgeon.surgeon$dispatch("-2059178176", new Object[]{this, arg0, arg1, layoutId});
    }
  }

  @Override
  public int getLayoutId(String tag) {
    ISurgeon surgeon = DataBinderMapperImpl.$surgeonFlag;
    if (!InstrumentAPI.support(surgeon, "-212817351")) {
      // A null tag gives 0. A tag not in layoutIds also gives 0 because the map lookup returns
      // null, and this class adds no entries.
      if (tag == null) {
        return 0;
      }
      Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
      return tmpVal == null ? 0 : tmpVal;
    } else {
      return (Integer) surgeon.surgeon$dispatch("-212817351", new Object[]{this, tag});
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent arg0, View[] arg1,
      int layoutId) {
    ISurgeon surgeon = DataBinderMapperImpl.$surgeonFlag;
    if (!InstrumentAPI.support(surgeon, "2008898683")) {
      // Null or empty arrays return null before arg1[0] is read.
      if(arg1 == null || arg1.length == 0) {
        return null;
      }
      // validate tag
      if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || arg1[0].getTag() != null) {
        return null;
      }
      throw new RuntimeException("view must have a tag");
    } else {
      return (ViewDataBinding) surgeon.surgeon$dispatch("2008898683", new Object[]{this, arg0, arg1, layoutId});
    }
  }


  /**
   * Maps BR ids to property names for convertBrIdToString.
   */
  public static class BrIdMap {
    public static final SparseArray<String> brNames = new SparseArray<String>(2);
    static {
      brNames.put(0, "_all");
      brNames.put(1, "vm");
    }
  }

  /**
   * Tag-to-layout map read by getLayoutId; it starts empty.
   */
  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
