/*
 * Robolectric tests of member management. Each test signs up a fresh account through
 * TestBackend.signUp, arranges extra members or photos with blocking Api calls, then drives the
 * member screens and checks both the views and what the server returns. The "member_id" preference
 * is the state the tests and screens share: tests set it to switch the current member, and read it
 * back after a row is chosen or deleted. Screen data arrives asynchronously, so checks come after
 * TestBackend.waitFor or idle, which pump the main looper until the answers land.
 */
package com.galmevex.ozo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmevex.ozo.net.api.Api;
import com.galmevex.ozo.ui.MainActivity;
import com.galmevex.ozo.ui.home.activity.AddMemberActivity;
import com.galmevex.ozo.ui.home.activity.EditMemberMsgActivity;
import com.galmevex.ozo.ui.home.activity.MemberManagerActivity;
import com.galmevex.ozo.ui.home.bean.MemberManagerBean;
import com.galmevex.ozo.ui.login.activity.LoginSetMsgActivity;
import com.galmevex.ozo.ui.login.bean.LoginBean;
import com.galmevex.ozo.ui.login.bean.RequestAddMemberBean;
import com.galmevex.ozo.util.ImgHelper;
import com.galmevex.ozo.util.SPUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /**
     * Application context that every SPUtils read and write in these tests goes through.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Creates a member through the API instead of the UI and returns the id the server sends back
     * as data. The empty id asks for a new member, while signUp and givePhoto pass an existing id
     * to change that member. Sex "1", birthday and height are fixed here, and only the nickname
     * varies.
     */
    private String addMember(LoginBean login, String nickName) {
        return (String) Api.getDefault().addMember(login.getToken(),
                new RequestAddMemberBean("", null, "1", nickName, "2016-05-01", "120")).blockingFirst().getData();
    }

    /**
     * Blocking fetch of the account's member list, used to compare the screen's rows and counts
     * with the server's.
     */
    private List<MemberManagerBean> members(LoginBean login) {
        return Api.getDefault().getMemberList(login.getToken()).blockingFirst().getData();
    }

    @Test
    public void homeTabShowsTheCurrentMember() throws Exception {
        // A fresh account has no weighings, so the home tab shows the placeholder weight, the
        // no-weight reminder, zero measured days and no last-measure card.
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().findViewById(R.id.main_container);
        TestBackend.waitFor(() -> TestBackend.text(home, R.id.tv_user_name).equals("Li"));
        assertEquals("- -", TestBackend.text(home, R.id.tv_weight));
        assertEquals(app.getString(R.string.home_user_no_weight_remind), TestBackend.text(home, R.id.tv_measure_data_txt));
        assertEquals("您已累计测量0天", TestBackend.text(home, R.id.tv_home_measure_data));
        assertEquals(View.GONE, home.findViewById(R.id.cardview_last_measure).getVisibility());
        // Age is computed from the 1996-01-01 birthday, so only a lower bound is checked, not an
        // exact value.
        assertTrue((Integer) SPUtils.get(app, "member_age", 0) >= 30);
        assertEquals("175", SPUtils.get(app, "member_height", ""));

        // Lets all of the home tab's loads for Li come in first, so none of them lands after the
        // switch to Xiao below.
        TestBackend.idle(500);
        String child = addMember(login, "Xiao");
        // Pointing member_id at the child and cycling pause/resume makes the home tab reload for
        // that member. The stored sex then becomes the fixed "1" that addMember sends.
        SPUtils.put(app, "member_id", child);
        main.pause().resume();
        TestBackend.waitFor(() -> TestBackend.text(home, R.id.tv_user_name).equals("Xiao"));
        assertEquals("1", SPUtils.get(app, "member_sex", ""));
    }

    @Test
    public void addMemberScreenShowsThePickedBirthday() {
        AddMemberActivity screen = Robolectric.setupActivity(AddMemberActivity.class);
        // Confirming the picker without choosing a date must still fill the field in yyyy-MM-dd
        // form.
        screen.findViewById(R.id.layout_user_birthday).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.birthday_ok).performClick();
        assertTrue(TestBackend.text(screen.getWindow().getDecorView(), R.id.tv_user_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void addingAndChoosingMembers() throws Exception {
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        ActivityController<MemberManagerActivity> screen = Robolectric.buildActivity(MemberManagerActivity.class).setup();
        MemberManagerActivity list = screen.get();
        list.findViewById(R.id.ll_home_manager_btn).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // The add button opens the sign-up profile form with ISFROM set to -1. The same intent
        // builds the form, so it runs in that mode.
        assertEquals(-1, add.getIntExtra(LoginSetMsgActivity.ISFROM, 0));
        LoginSetMsgActivity form = Robolectric.buildActivity(LoginSetMsgActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.edit_epname)).setText("Mei");
        ((EditText) form.findViewById(R.id.edit_tall)).setText("160");
        form.findViewById(R.id.select_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.birthday_ok).performClick();
        // Runs the main looper so the picked birthday is applied before the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.login_sure_tv).performClick();
        TestBackend.waitFor(form::isFinishing);
        // Adding a member must not overwrite the account owner's stored nickname.
        assertEquals("Li", SPUtils.get(app, "user_nickname", ""));
        addMember(login, "Xiao");
        screen.pause().resume();

        RecyclerView rows = list.findViewById(R.id.recycler_manager_view);
        // Waits for three adapter items and three laid-out rows: Li, Mei and Xiao, in that order.
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() == 3);
        assertEquals("Li", TestBackend.text(rows.getChildAt(0), R.id.item_member_name_tv));
        // Row 0 is both the account owner and the current member, because signUp set member_id to
        // the user id. It therefore shows the tag and the selection mark, and row 1 shows neither.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_member_tag_tv).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_member_sele_tv).getVisibility());
        assertEquals("Mei", TestBackend.text(rows.getChildAt(1), R.id.item_member_name_tv));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.item_member_tag_tv).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.item_member_sele_tv).getVisibility());

        ((View) rows.getChildAt(2).findViewById(R.id.item_member_name_tv).getParent()).performClick();
        // Tapping a row stores that member's id, which is index 2 of the server's list, and closes
        // the list.
        assertEquals(members(login).get(2).getId(), SPUtils.get(app, "member_id", ""));
        assertTrue(list.isFinishing());
    }

    /**
     * Swipes a row open and gives its menu's item.
     */
    private static View menuItem(RecyclerView rows, int row, int item) {
        // Rows are SwipeMenuLayouts. Opening the right menu starts a 1 ms scroll, so the looper is
        // advanced and computeScroll is called before the menu's views are read.
        SwipeMenuLayout layout = (SwipeMenuLayout) rows.getChildAt(row);
        layout.smoothOpenRightMenu(1);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        layout.computeScroll();
        // The first SwipeMenuView child that has items is taken as the open menu, and item indexes
        // its buttons: 0 edits and 1 deletes in the test below. The method returns null when no
        // such child exists.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof SwipeMenuView && ((ViewGroup) layout.getChildAt(i)).getChildCount() > 0) {
                return ((ViewGroup) layout.getChildAt(i)).getChildAt(item);
            }
        }
        return null;
    }

    /**
     * Writes a JPEG into Pictures and uploads it as a base64 data URI for the given member. The
     * other fields are null, and later checks still find the member's old nickname, so only the
     * avatar changes.
     */
    private static void givePhoto(LoginBean login, String memberId) throws Exception {
        TestBackend.photoOnDevice();
        String photo = ImgHelper.encodeImage(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "me.jpg").getPath());
        Api.getDefault().addMember(login.getToken(), new RequestAddMemberBean(memberId,
                "data:image/jpeg;base64," + photo, null, null, null, null)).blockingFirst();
    }

    private boolean showsDefaultAvatar(View row) {
        Drawable shown = ((ImageView) row.findViewById(R.id.item_member_head_iv)).getDrawable();
        // Drawables loaded from the same resource share one ConstantState, so equality means the
        // row shows the default mipmap and not a downloaded photo.
        return shown.getConstantState() == app.getDrawable(R.mipmap.ic_default_avatar).getConstantState();
    }

    @Test
    public void swipeMenuEditsAndDeletesOtherMembersOnly() throws Exception {
        // Li and Mei get photos and Xiao does not; Mei is made the current member.
        LoginBean login = TestBackend.signUp("Li", "0", "1996-01-01", "175");
        String mei = addMember(login, "Mei");
        givePhoto(login, login.getUserId());
        givePhoto(login, mei);
        addMember(login, "Xiao");
        SPUtils.put(app, "member_id", mei);
        ActivityController<MemberManagerActivity> screen = Robolectric.buildActivity(MemberManagerActivity.class).setup();
        MemberManagerActivity list = screen.get();
        RecyclerView rows = list.findViewById(R.id.recycler_manager_view);
        TestBackend.waitFor(() -> rows.getChildCount() == 3);
        // The account owner's row has no swipe menu, while other members' rows do.
        assertFalse(((SwipeMenuLayout) rows.getChildAt(0)).hasRightMenu());
        assertTrue(((SwipeMenuLayout) rows.getChildAt(1)).hasRightMenu());

        menuItem(rows, 1, 0).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(mei, edit.getStringExtra("memberId"));
        EditMemberMsgActivity form = Robolectric.buildActivity(EditMemberMsgActivity.class, edit).setup().get();
        TestBackend.waitFor(() -> TestBackend.text(form.getWindow().getDecorView(), R.id.tv_user_nickname).equals("Mei"));
        form.findViewById(R.id.layout_user_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("Meimei");
        dialog.findViewById(R.id.tv_ok).performClick();
        // In the sex dialog, tv_photo selects "男", which the server stores as "0", the same code
        // signUp uses for Li.
        form.findViewById(R.id.view_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        assertEquals("男", TestBackend.text(form.getWindow().getDecorView(), R.id.tv_user_sex));
        form.findViewById(R.id.tv_edit_success).performClick();
        TestBackend.waitFor(form::isFinishing);
        screen.pause().resume();
        TestBackend.waitFor(() -> rows.getChildCount() == 3 && TestBackend.text(rows.getChildAt(1), R.id.item_member_name_tv).equals("Meimei"));
        assertEquals("0", Api.getDefault().getMember(login.getToken(), mei).blockingFirst().getData().getSex());
        // Editing the name and sex must leave Mei's uploaded photo in place.
        TestBackend.waitFor(() -> !showsDefaultAvatar(rows.getChildAt(1)));

        menuItem(rows, 1, 1).performClick();
        TestBackend.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Deleting the current member (Mei) moves member_id back to the account owner.
        assertEquals(login.getUserId(), SPUtils.get(app, "member_id", ""));
        assertEquals(2, members(login).size());
        // After the delete, Li keeps her photo and Xiao, who never had one, shows the default
        // avatar.
        TestBackend.waitFor(() -> rows.getChildCount() == 2 && !showsDefaultAvatar(rows.getChildAt(0)));
        assertEquals("Xiao", TestBackend.text(rows.getChildAt(1), R.id.item_member_name_tv));
        assertTrue(showsDefaultAvatar(rows.getChildAt(1)));
    }
}
