/*
 * Turns an inflated view into its generated binding object. It translates an Android layout
 * resource id into a small local code, then checks the root view's tag against the expected layout
 * tag before constructing the matching binding. The lookup tables are filled once in static
 * initializers, and the mapper keeps no per-call state. getLayoutId runs the translation the other
 * way, from tag string to resource id. collectDependencies supplies the mappers of three further
 * packages, and binding property ids are turned back into names through a separate table.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes run from 1 to 24 and must stay positive, because getDataBinder reads 0, the value
   * SparseIntArray.get returns for a missing key, as an unknown layout.
   */
  public static final int LAYOUT_ACTIVITYADDDM = 1;

  public static final int LAYOUT_ACTIVITYBATCHADDDM = 2;

  public static final int LAYOUT_ACTIVITYBINDPHONE = 3;

  public static final int LAYOUT_ACTIVITYCLUEMANAGE = 4;

  public static final int LAYOUT_ACTIVITYDMSTATISTICS = 5;

  public static final int LAYOUT_ACTIVITYLOGIN = 6;

  public static final int LAYOUT_ACTIVITYMYADDDM = 7;

  public static final int LAYOUT_ACTIVITYPULLNEWUSER = 8;

  public static final int LAYOUT_ACTIVITYPULLNEWUSERCATEGORY = 9;

  public static final int LAYOUT_ACTIVITYRECRUITPROMOTERS = 10;

  public static final int LAYOUT_ACTIVITYSENTREWARDRECORD = 11;

  public static final int LAYOUT_ACTIVITYSOC = 12;

  public static final int LAYOUT_ACTIVITYSPREADCLUEMESSAGE = 13;

  public static final int LAYOUT_FRAGMENTHOME = 14;

  public static final int LAYOUT_FRAGMENTHOMEMODULECOMMONTOP = 15;

  public static final int LAYOUT_FRAGMENTMY = 16;

  public static final int LAYOUT_ITEMMY = 17;

  public static final int LAYOUT_ITEMMYDM = 18;

  public static final int LAYOUT_ITEMPULLNEWRECRUIT = 19;

  public static final int LAYOUT_ITEMPULLNEWUSERCATEGORY = 20;

  public static final int LAYOUT_ITEMSENTREWARDRECORD = 21;

  public static final int LAYOUT_ITEMSPREADCLUE = 22;

  public static final int LAYOUT_ITEMTOPCOMMON = 23;

  public static final int LAYOUT_VIEWLOGININPUT = 24;

  /**
   * Keyed by resource ids from R.layout, with the local codes above as values; 24 is only the
   * initial capacity, sized to the number of codes.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Each layout added here also needs a case in getDataBinder and an entry in LAYOUT_FILE_TO_ID,
    // with the same tag string in both. The entries of a layout stay commented out (here, in the
    // switch and in LAYOUT_FILE_TO_ID) until the layout and its binding class are in the build.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_add_dm, LAYOUT_ACTIVITYADDDM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_batch_add_dm, LAYOUT_ACTIVITYBATCHADDDM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_bind_phone, LAYOUT_ACTIVITYBINDPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_clue_manage, LAYOUT_ACTIVITYCLUEMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_dm_statistics, LAYOUT_ACTIVITYDMSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_my_add_dm, LAYOUT_ACTIVITYMYADDDM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_pull_new_user, LAYOUT_ACTIVITYPULLNEWUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_pull_new_user_category, LAYOUT_ACTIVITYPULLNEWUSERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_recruit_promoters, LAYOUT_ACTIVITYRECRUITPROMOTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_sent_reward_record, LAYOUT_ACTIVITYSENTREWARDRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_soc, LAYOUT_ACTIVITYSOC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.activity_spread_clue_message, LAYOUT_ACTIVITYSPREADCLUEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.fragment_home_module_common_top, LAYOUT_FRAGMENTHOMEMODULECOMMONTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.fragment_my, LAYOUT_FRAGMENTMY);
//    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_my, LAYOUT_ITEMMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_my_dm, LAYOUT_ITEMMYDM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_pull_new_recruit, LAYOUT_ITEMPULLNEWRECRUIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_pull_new_user_category, LAYOUT_ITEMPULLNEWUSERCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_sent_reward_record, LAYOUT_ITEMSENTREWARDRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_spread_clue, LAYOUT_ITEMSPREADCLUE);
//    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.item_top_common, LAYOUT_ITEMTOPCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.syvonia.qyc.R.layout.view_login_input, LAYOUT_VIEWLOGININPUT);
  }

  /**
   * Returns null only when layoutId is missing from the lookup. Every code stored in the lookup
   * has a case below, and each case ends in a return or a throw, so a registered layout yields a
   * new binding or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, R.layout.fragment_my maps to 16, and a resource id that was never registered
    // yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A positive code means the layout is registered here; 0 goes straight to the final return
    // null without touching the view.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views from layouts this mapper doesn't
      // list may be untagged without error.
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout whose root view carries no tag can't be matched to a binding, so
        // this fails at once instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag to one exact string of the form layout/<name>_0, the same key
      // used in LAYOUT_FILE_TO_ID, and builds that layout's binding from the given component and
      // view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDDM: {
          // equals is called on the literal, so a tag that isn't a String simply fails the match
          // instead of throwing ClassCastException.
          if ("layout/activity_add_dm_0".equals(tag)) {
            return new ActivityAddDmBindingImpl(bindingComponent, view);
          }
          // A mismatched tag, such as layout/activity_login_0 arriving with the activity_add_dm
          // resource id, is rejected with the received tag in the message rather than building a
          // binding for the wrong layout.
          throw new IllegalArgumentException("The tag for activity_add_dm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBATCHADDDM: {
          if ("layout/activity_batch_add_dm_0".equals(tag)) {
            return new SelectorPanelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_batch_add_dm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBINDPHONE: {
          if ("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLUEMANAGE: {
          if ("layout/activity_clue_manage_0".equals(tag)) {
            return new ActivityClueManageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_clue_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDMSTATISTICS: {
          if ("layout/activity_dm_statistics_0".equals(tag)) {
            return new FilterListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dm_statistics is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYADDDM: {
          if ("layout/activity_my_add_dm_0".equals(tag)) {
            return new ActivityMyAddDmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_add_dm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULLNEWUSER: {
          if ("layout/activity_pull_new_user_0".equals(tag)) {
            return new ActivityPullNewUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pull_new_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULLNEWUSERCATEGORY: {
          if ("layout/activity_pull_new_user_category_0".equals(tag)) {
            return new ActivityPullNewUserCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_pull_new_user_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECRUITPROMOTERS: {
          if ("layout/activity_recruit_promoters_0".equals(tag)) {
            return new ActivityRecruitPromotersBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_recruit_promoters is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENTREWARDRECORD: {
          if ("layout/activity_sent_reward_record_0".equals(tag)) {
            return new ActivitySentRewardRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_sent_reward_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOC: {
          if ("layout/activity_soc_0".equals(tag)) {
            return new ProfileStatisticsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_soc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPREADCLUEMESSAGE: {
          if ("layout/activity_spread_clue_message_0".equals(tag)) {
            return new ActivitySpreadClueMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_spread_clue_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEMODULECOMMONTOP: {
          if ("layout/fragment_home_module_common_top_0".equals(tag)) {
            return new ListStatusBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_module_common_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMY: {
          if ("layout/fragment_my_0".equals(tag)) {
            return new FragmentMyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my is invalid. Received: " + tag);
        }
//        case  LAYOUT_ITEMMY: {
//          if ("layout/item_my_0".equals(tag)) {
//            return new ItemMyBindingImpl(bindingComponent, view);
//          }
//          throw new IllegalArgumentException("The tag for item_my is invalid. Received: " + tag);
//        }
        case  LAYOUT_ITEMMYDM: {
          // Local code 18 comes right after 16 in this switch; 17 has no case and no lookup entry,
          // so no resource id can reach it.
          if ("layout/item_my_dm_0".equals(tag)) {
            return new ItemMyDmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_my_dm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPULLNEWRECRUIT: {
          if ("layout/item_pull_new_recruit_0".equals(tag)) {
            return new ItemPullNewRecruitBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pull_new_recruit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPULLNEWUSERCATEGORY: {
          if ("layout/item_pull_new_user_category_0".equals(tag)) {
            return new ItemPullNewUserCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pull_new_user_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSENTREWARDRECORD: {
          if ("layout/item_sent_reward_record_0".equals(tag)) {
            return new SentRewardItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_sent_reward_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSPREADCLUE: {
          if ("layout/item_spread_clue_0".equals(tag)) {
            return new ItemSpreadClueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_spread_clue is invalid. Received: " + tag);
        }
//        case  LAYOUT_ITEMTOPCOMMON: {
//          if ("layout/item_top_common_0".equals(tag)) {
//            return new ItemTopCommonBindingImpl(bindingComponent, view);
//          }
//          throw new IllegalArgumentException("The tag for item_top_common is invalid. Received: " + tag);
//        }
        case  LAYOUT_VIEWLOGININPUT: {
          if ("layout/view_login_input_0".equals(tag)) {
            return new ViewLoginInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_login_input is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, so the caller gets null
    // for any layout this mapper does not list.
    return null;
  }

  /**
   * Multi-root variant: a null or empty array yields null; otherwise the first view's tag is
   * checked for a registered layout. Every path then returns null, and only a registered layout
   * with an untagged first view changes the outcome, by throwing.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation and 0 sentinel as in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Returned for registered and unregistered layouts alike once the tag check passes.
    return null;
  }

  /**
   * Reverse direction of the lookup: maps a tag string to its R.layout id, using 0 for no match,
   * the same sentinel used for local codes.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, and the map lookup would give the same result.
    if (tag == null) {
      return 0;
    }
    // For example, layout/fragment_my_0 gives R.layout.fragment_my, while an unlisted tag gets
    // null from the HashMap and so 0.
    Integer tmpVal = LayoutFileIds.LAYOUT_FILE_TO_ID.get(tag);
    // Unboxing happens only when a value was found, so a missing tag can't cause a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds a new list on each call, holding one mapper from the androidx base-adapters library and
   * one from each of two other packages; the capacity of 3 matches these three entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.syvonia.component.common.DataBinderMapperImpl());
    result.add(new cn.syvonia.qyc.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0..23; for example, 20 gives status and 24
    // gives null.
    return BrIdNames.BR_ID_TO_NAME.get(localId);
  }

  /**
   * Holds the tag-to-layout table used by getLayoutId. Each key matches a tag string tested in
   * getDataBinder, and its value is the resource id registered in INTERNAL_LAYOUT_ID_LOOKUP for
   * the same layout.
   */
  public static class LayoutFileIds {
    /**
     * Static and filled once in the initializer below; 24 is an initial capacity, not a limit.
     */
    public static final HashMap<String, Integer> LAYOUT_FILE_TO_ID = new HashMap<String, Integer>(24);
    static {
      LAYOUT_FILE_TO_ID.put("layout/activity_add_dm_0", cn.syvonia.qyc.R.layout.activity_add_dm);
      LAYOUT_FILE_TO_ID.put("layout/activity_batch_add_dm_0", cn.syvonia.qyc.R.layout.activity_batch_add_dm);
      LAYOUT_FILE_TO_ID.put("layout/activity_bind_phone_0", cn.syvonia.qyc.R.layout.activity_bind_phone);
      LAYOUT_FILE_TO_ID.put("layout/activity_clue_manage_0", cn.syvonia.qyc.R.layout.activity_clue_manage);
      LAYOUT_FILE_TO_ID.put("layout/activity_dm_statistics_0", cn.syvonia.qyc.R.layout.activity_dm_statistics);
      LAYOUT_FILE_TO_ID.put("layout/activity_login_0", cn.syvonia.qyc.R.layout.activity_login);
      LAYOUT_FILE_TO_ID.put("layout/activity_my_add_dm_0", cn.syvonia.qyc.R.layout.activity_my_add_dm);
      LAYOUT_FILE_TO_ID.put("layout/activity_pull_new_user_0", cn.syvonia.qyc.R.layout.activity_pull_new_user);
      LAYOUT_FILE_TO_ID.put("layout/activity_pull_new_user_category_0", cn.syvonia.qyc.R.layout.activity_pull_new_user_category);
      LAYOUT_FILE_TO_ID.put("layout/activity_recruit_promoters_0", cn.syvonia.qyc.R.layout.activity_recruit_promoters);
      LAYOUT_FILE_TO_ID.put("layout/activity_sent_reward_record_0", cn.syvonia.qyc.R.layout.activity_sent_reward_record);
      LAYOUT_FILE_TO_ID.put("layout/activity_soc_0", cn.syvonia.qyc.R.layout.activity_soc);
      LAYOUT_FILE_TO_ID.put("layout/activity_spread_clue_message_0", cn.syvonia.qyc.R.layout.activity_spread_clue_message);
      LAYOUT_FILE_TO_ID.put("layout/fragment_home_0", cn.syvonia.qyc.R.layout.fragment_home);
      LAYOUT_FILE_TO_ID.put("layout/fragment_home_module_common_top_0", cn.syvonia.qyc.R.layout.fragment_home_module_common_top);
      LAYOUT_FILE_TO_ID.put("layout/fragment_my_0", cn.syvonia.qyc.R.layout.fragment_my);
//      LAYOUT_FILE_TO_ID.put("layout/item_my_0", cn.syvonia.qyc.R.layout.item_my);
      LAYOUT_FILE_TO_ID.put("layout/item_my_dm_0", cn.syvonia.qyc.R.layout.item_my_dm);
      LAYOUT_FILE_TO_ID.put("layout/item_pull_new_recruit_0", cn.syvonia.qyc.R.layout.item_pull_new_recruit);
      LAYOUT_FILE_TO_ID.put("layout/item_pull_new_user_category_0", cn.syvonia.qyc.R.layout.item_pull_new_user_category);
      LAYOUT_FILE_TO_ID.put("layout/item_sent_reward_record_0", cn.syvonia.qyc.R.layout.item_sent_reward_record);
      LAYOUT_FILE_TO_ID.put("layout/item_spread_clue_0", cn.syvonia.qyc.R.layout.item_spread_clue);
//      LAYOUT_FILE_TO_ID.put("layout/item_top_common_0", cn.syvonia.qyc.R.layout.item_top_common);
      LAYOUT_FILE_TO_ID.put("layout/view_login_input_0", cn.syvonia.qyc.R.layout.view_login_input);
    }
  }

  /** Names of the binding properties, keyed by their ids. */
  public static class BrIdNames {
    /**
     * Ids run from 0 to 23 without gaps, so the SparseArray keeps them in ascending key order.
     */
    public static final SparseArray<String> BR_ID_TO_NAME = new SparseArray<String>(24);
    static {
      // Id 0 is named _all, apart from the 23 named properties that follow.
      BR_ID_TO_NAME.put(0, "_all");
      BR_ID_TO_NAME.put(1, "data");
      BR_ID_TO_NAME.put(2, "endAddressName");
      BR_ID_TO_NAME.put(3, "index");
      BR_ID_TO_NAME.put(4, "indexName");
      BR_ID_TO_NAME.put(5, "info");
      BR_ID_TO_NAME.put(6, "isHideBottomLine");
      BR_ID_TO_NAME.put(7, "isHideLeftBtn");
      BR_ID_TO_NAME.put(8, "isPlaceholder");
      BR_ID_TO_NAME.put(9, "isShowBottomLine");
      BR_ID_TO_NAME.put(10, "isShowLeftText");
      BR_ID_TO_NAME.put(11, "isShowSize2");
      BR_ID_TO_NAME.put(12, "leftText");
      BR_ID_TO_NAME.put(13, "mapName");
      BR_ID_TO_NAME.put(14, "messageUnreadNum");
      BR_ID_TO_NAME.put(15, "moduleInfo");
      BR_ID_TO_NAME.put(16, "name");
      BR_ID_TO_NAME.put(17, "size1");
      BR_ID_TO_NAME.put(18, "size2");
      BR_ID_TO_NAME.put(19, "startAddressName");
      BR_ID_TO_NAME.put(20, "status");
      BR_ID_TO_NAME.put(21, "statusColor");
      BR_ID_TO_NAME.put(22, "titleText");
      BR_ID_TO_NAME.put(23, "viewModel");
    }
  }
}
