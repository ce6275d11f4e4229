package com.sylatia.canzhaopin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpResInflateTest {
    @Test
    public void inflateAll() throws Exception {
        Activity a = Robolectric.setupActivity(Activity.class);
        StringBuilder bad = new StringBuilder();
        String[] names = ("activity_chat activity_collection activity_company_list activity_company_map activity_display_image activity_education_list_edit activity_epitem activity_example_power activity_experience_list activity_group_detail activity_groups activity_hidden_setting activity_holland_test_item activity_info_choose activity_job_experience activity_job_function activity_job_list activity_message_detail activity_photo_big activity_photo_list activity_photo_selected activity_suitable_job activity_test_result activity_welcome adapter_photo_choose_grid adapter_photo_grid common_dialog common_item_select common_listview_select display_image_show experience_layout fragment_home fragment_training_camp group_list group_list_item holland_testview_item home_top_view item_footer no_data progress_dialog test_result_list_item title_bar list_block").split(" ");
        for (String n : names) {
            int id = R.layout.class.getField(n).getInt(null);
            try {
                LayoutInflater.from(a).inflate(id, new FrameLayout(a), false);
            } catch (Throwable t) {
                bad.append(n).append(": ").append(t).append(" / ").append(t.getCause()).append("\n");
            }
        }
        System.out.println("BAD:\n" + bad);
        if (bad.length() > 0) throw new AssertionError(bad.toString());
    }
}
