/*
 * Robolectric tests that drive the schedule screen of the app against the test server, whose radio
 * JSON some tests edit before start(). The day() helper first finds the programs or favourites tab
 * fragment by its "tipo_favorito" argument, then selects a weekday tab, then waits for that day's
 * page fragment to be resumed. The row() and icon() helpers then read a program's row and its
 * button icons out of that page. The tests check that each weekday lists its programs in
 * start-time order and that a signed-in favourite is posted and then shown under Favoritos. They
 * also check that a reminder sets a weekly alarm, notifies and can be cancelled, that recycled
 * rows show their own bell, and that sharing and a signed-out favourite behave as expected.
 */
package br.com.cyroto.rcapp.fmclubeiturama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.cyroto.rcapp.fmclubeiturama.fragments.login.LoginFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The schedule: programs by weekday, favourites, reminders and sharing. */
@Config(qualifiers = "h2000dp") // every program of a day on screen at once
public class ScheduleTest extends AppTest {
    /**
     * Index 0 is Monday; each name is matched against a page's "dia" argument and also ends the
     * stored reminder key, as in "9" + DIAS.get(today()).
     */
    private static final List<String> DIAS = Arrays.asList("segunda", "terca", "quarta", "quinta", "sexta", "sabado", "domingo");
    // "Noite Romântica", 21:00 with Zé Lopes, airs every day, so it is on today's page.
    private static final String NOITE = "Noite Romântica";

    /**
     * Converts Calendar's Sunday=1..Saturday=7 numbering to the DIAS index: Monday 2 gives (2+5)%7
     * = 0, Saturday 7 gives 12%7 = 5, and Sunday 1 gives 6.
     */
    private static int today() {
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /** The loaded page of a weekday (0 Monday) in the programs or the favourites tab, its tab tapped. */
    private View day(boolean favoritos, int weekday) {
        // Two child fragments means both the programs tab and the favourites tab exist; if neither
        // matches the flag, tab stays null and the next wait fails.
        waitFor(() -> shown().getChildFragmentManager().getFragments().size() == 2);
        Fragment tab = null;
        for (Fragment f : shown().getChildFragmentManager().getFragments())
            if (f.getArguments().getBoolean("tipo_favorito") == favoritos) tab = f;
        Fragment t = tab;
        // More than one child means the ViewPager has built day pages, so selecting a weekday tab
        // has pages to switch between.
        waitFor(() -> t.getChildFragmentManager().getFragments().size() > 1);
        ((TabLayout) t.getView().findViewById(R.id.tabs)).getTabAt(weekday).select();
        waitFor(() -> page(t, DIAS.get(weekday)) != null);
        return page(t, DIAS.get(weekday));
    }

    /**
     * Only a fragment that is resumed and has a view counts, so a day page that is still being
     * created or torn down is skipped and day() keeps waiting.
     */
    private static View page(Fragment tab, String dia) {
        for (Fragment f : tab.getChildFragmentManager().getFragments())
            if (dia.equals(f.getArguments().getString("dia")) && f.isResumed() && f.getView() != null) return f.getView();
        return null;
    }

    /**
     * Scans only the rows the RecyclerView has laid out, so a program scrolled off screen gives
     * null; the tall qualifier keeps a whole day laid out.
     */
    private static View row(View page, String name) {
        RecyclerView list = page.findViewById(R.id.lista_recycler);
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        return null;
    }

    /**
     * Gives the drawable resource the button's icon was created from, so tests compare it with
     * R.drawable ids rather than with drawable objects.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageButton) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aWeekdayListsOnlyItsProgramsByStartTimeAndTodayIsOpen() {
        JsonArray programs = server.radio("fmclubeiturama").getAsJsonArray("programs"), reversed = new JsonArray();
        // A copy of the first program, so it has every field the app reads, with a new id, a
        // Saturday flag and an empty start time.
        JsonObject plantao = programs.get(0).getAsJsonObject().deepCopy(); // no start time: listed last, with no bell
        plantao.addProperty("id", 10);
        plantao.addProperty("name", "Plantão");
        plantao.addProperty("startTime", "");
        plantao.addProperty("sat", true);
        reversed.add(plantao);
        // The list goes to the server reversed with the unscheduled copy first, so the order
        // checked below can only come from the app's own sorting.
        for (int i = programs.size() - 1; i >= 0; i--) reversed.add(programs.get(i)); // so that the order is the app's
        server.radio("fmclubeiturama").add("programs", reversed);
        start();
        navigate(R.id.programacaoFragment);
        assertEquals(Arrays.asList("Programação", "Favoritos"), texts(shown().getView().findViewById(R.id.tabs)).subList(0, 2));
        day(false, today());
        // Both tabs, programs and favourites, must open their pager on today's page.
        for (Fragment tab : shown().getChildFragmentManager().getFragments())
            assertEquals(today(), ((ViewPager) tab.getView().findViewById(R.id.viewpager)).getCurrentItem());

        // Saturday, index 5, shows each row as time, name and host; the program without a start
        // time has no time and comes last.
        assertEquals(Arrays.asList("09:00", "Clube da Manhã", "Marina Souza", "14:00", "Sábado Show", "Zé Lopes",
                "21:00", NOITE, "Zé Lopes", "Plantão", "Carlos Mendes"), texts(day(false, 5)));
        assertEquals(View.INVISIBLE, row(day(false, 5), "Plantão").findViewById(R.id.btnNotificar).getVisibility());
        waitForPicture(row(day(false, 5), "Clube da Manhã").findViewById(R.id.fotoLocutorPrograma));
        assertEquals(Arrays.asList("07:00", "Domingo de Fé", "Marina Souza", "10:00", "Domingão Clube", "Carlos Mendes",
                "21:00", NOITE, "Zé Lopes"), texts(day(false, 6)));
    }

    @Test
    public void signedInFavouriteReachesTheServerAndTheFavouritesTab() {
        signIn("ana@exemplo.com", "Ana");
        start();
        navigate(R.id.programacaoFragment);
        View row = row(day(false, today()), NOITE);
        assertEquals(R.drawable.ic_coracao, icon(row, R.id.btnFavoritar));
        // The station drops Zé Lopes from its hosts: the favourite keeps the host it was posted with.
        JsonArray hosts = server.radio("fmclubeiturama").getAsJsonArray("hosts");
        // The host is removed after the screen has loaded, so the posted program still carries the
        // host that was loaded.
        hosts.remove(hosts.size() - 1);
        row.findViewById(R.id.btnFavoritar).performClick();
        // Waits until the button shows again before reading its icon.
        waitFor(() -> row.findViewById(R.id.btnFavoritar).getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_coracao_filled, icon(row, R.id.btnFavoritar));

        // The first listener body uses the e-mail as the listener id.
        JsonObject listener = server.received("radio-listeners").get(0);
        assertEquals("ana@exemplo.com", listener.get("id").getAsString());
        assertEquals("Ana", listener.get("name").getAsString());
        JsonObject favorite = server.received("favorite-program").get(0);
        assertEquals("ana@exemplo.com", favorite.get("listenerId").getAsString());
        // 9 is the id of Noite Romântica, the same id that starts its reminder key.
        assertEquals(9, favorite.getAsJsonObject("program").get("id").getAsInt());
        assertEquals("Zé Lopes", favorite.getAsJsonObject("program").getAsJsonObject("host").get("name").getAsString());

        ((TabLayout) shown().getView().findViewById(R.id.tabs)).getTabAt(1).select();
        // The favourites page loads on its own, so the test waits until the program appears before
        // checking the whole list.
        waitFor(() -> texts(day(true, today())).contains(NOITE));
        assertEquals(Arrays.asList("21:00", NOITE, "Zé Lopes"), texts(day(true, today())));
        assertEquals(R.drawable.ic_coracao_filled, icon(row(day(true, today()), NOITE), R.id.btnFavoritar));
    }

    @Test
    public void reminderSetsAWeeklyAlarmBeforeTheStartNotifiesAndIsCancelled() {
        start();
        navigate(R.id.programacaoFragment);
        row(day(false, today()), NOITE).findViewById(R.id.btnNotificar).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("5 minutos antes", "15 minutos antes", "30 minutos antes", "1 hora antes"),
                Arrays.asList(shadowOf(options).getItems()));
        // Item 1 is "15 minutos antes", which gives the 15 * 60000 ms offset checked below.
        shadowOf(options).clickOnItem(1);

        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 21);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The weekly alarm goes to the next 21:00 on today's weekday: if it is 22:00 now, start
        // moves seven days ahead and the alarm is due at 20:45 that day.
        if (start.getTimeInMillis() < System.currentTimeMillis()) start.add(Calendar.DAY_OF_MONTH, 7);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarm.getIntervalMs());
        // Compared in whole seconds, so sub-second differences between the app's clock reading and
        // this one don't matter.
        assertEquals((start.getTimeInMillis() - 15 * 60000) / 1000, alarm.getTriggerAtMs() / 1000);
        assertEquals(Collections.singletonList("9" + DIAS.get(today())), session().getListString("programasNotificar"));

        alarms.fireAlarm(alarm);
        waitFor(() -> true);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("O programa Noite Romântica que você marcou um lembrete começa às 21:00.",
                notification.extras.getString(Notification.EXTRA_TEXT));

        // Leaving and coming back rebuilds the schedule, so the bell icons below come from the
        // stored reminders rather than from the rows just tapped.
        navigate(R.id.sobreFragment);
        navigate(R.id.programacaoFragment);
        // A second program's reminder has an alarm of its own, which cancelling the first keeps.
        row(day(false, 5), "Sábado Show").findViewById(R.id.btnNotificar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, alarms.getScheduledAlarms().size());
        View row = row(day(false, today()), NOITE);
        assertEquals(R.drawable.ic_bell_filled, icon(row, R.id.btnNotificar));
        // Tapping a filled bell cancels the reminder with no options dialog.
        row.findViewById(R.id.btnNotificar).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Only Saturday's Sábado Show key, with program id 6, is left.
        assertEquals(Collections.singletonList("6sabado"), session().getListString("programasNotificar"));
        assertEquals(R.drawable.ic_bell, icon(row, R.id.btnNotificar));
    }

    /** Scrolling a long day, the row that showed a reminder shows each later program's own bell. */
    @Test
    public void aRowScrolledAwayShowsTheBellOfTheProgramItIsBoundTo() {
        JsonArray programs = server.radio("fmclubeiturama").getAsJsonArray("programs");
        // Forty copies of programs[8], named Madrugada 10 to Madrugada 49 and starting from 23:10
        // to 23:49, keep that program's days; i starts at 10 so every minute has two digits.
        for (int i = 10; i < 50; i++) {
            JsonObject late = programs.get(8).getAsJsonObject().deepCopy();
            late.addProperty("id", 100 + i);
            late.addProperty("name", "Madrugada " + i);
            late.addProperty("startTime", "23:" + i);
            programs.add(late);
        }
        start();
        navigate(R.id.programacaoFragment);
        row(day(false, today()), NOITE).findViewById(R.id.btnNotificar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        RecyclerView list = day(false, today()).findViewById(R.id.lista_recycler);
        // Scrolls 100 px at a time until the end and checks every row laid out at each step, so a
        // recycled row must not keep the filled bell of Noite Romântica.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(texts(row).contains(NOITE) ? R.drawable.ic_bell_filled : R.drawable.ic_bell, icon(row, R.id.btnNotificar));
            }
        }
    }

    @Test
    public void signedOutFavouriteAsksToLogInAndShareSendsTheProgram() {
        start();
        navigate(R.id.programacaoFragment);
        row(day(false, 5), "Sábado Show").findViewById(R.id.btnCompartilhar).performClick();
        // The started activity is a chooser; the share intent itself is in its EXTRA_INTENT extra.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ouça o programa Sábado Show na FM Clube Itu, sábado às 14:00.", shared.getStringExtra(Intent.EXTRA_TEXT));

        View row = row(day(false, today()), NOITE);

        row.findViewById(R.id.btnFavoritar).performClick();
        // The positive button of the sign-in prompt opens the login screen; the asserts that
        // follow check that no listener and no favourite were posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown() instanceof LoginFragment);
        assertTrue(server.received("radio-listeners").isEmpty());
        assertTrue(server.received("favorite-program").isEmpty());
    }
}
