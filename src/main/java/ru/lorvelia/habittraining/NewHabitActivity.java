package ru.lorvelia.habittraining;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import ru.lorvelia.habittraining.fragments.NewHabitFragment;

/**
 * Hosts NewHabitFragment for creating or editing a habit and returns the fragment's outcome to the
 * caller as the activity result.
 */
public class NewHabitActivity extends AppCompatActivity implements NewHabitFragment.OnCloseNewHabitFragmentListener {

    @InjectView(R.id.toolbar) Toolbar toolbar;
    private static final String TAG = "NewHabitActivity.class" ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run before initToolBar, which reads the injected toolbar field.
        ButterKnife.inject(NewHabitActivity.this);

        initToolBar();

        // Only on first creation. After a configuration change the fragment manager restores the
        // existing fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new NewHabitFragment())
                    .commit();
        }

        // Установим заголовок в зависимости от режима (создание или редактирование)
        int data_flag = getIntent().getIntExtra("flag", -1);

        // The "flag" extra EDIT_HABIT selects edit mode. Any other value, including the default -1
        // when the extra is absent, shows the add title.
        if (data_flag == NewHabitFragment.EDIT_HABIT) {
            getSupportActionBar().setTitle(R.string.action_bar_edit_habit);

        } else {
            getSupportActionBar().setTitle(R.string.action_bar_add_habit);
        }
    }

    private void initToolBar() {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.title_text_color));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Если фрагмент вернул значение 1, значит запись добавлена, 2 - обновлена
     * @param completeCode результат операции
     */
    @Override
    public void onCloseSelected(int completeCode) {
        // Result codes mirror the fragment's codes. CREATE_HABIT returns "create_habit_ok" and
        // EDIT_HABIT returns "update_habit_ok"; any other code leaves the activity open.
        if (completeCode == NewHabitFragment.CREATE_HABIT) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("create_habit_ok", true);
            setResult(NewHabitFragment.CREATE_HABIT, returnIntent);
            finish();
        } else if (completeCode == NewHabitFragment.EDIT_HABIT) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("update_habit_ok", true);
            setResult(NewHabitFragment.EDIT_HABIT, returnIntent);
            finish();
        }
    }
}
