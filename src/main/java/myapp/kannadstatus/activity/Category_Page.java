/*
 * Turns the categories string array into one row per name. The position of a tapped row indexes
 * that same array, so the rows and the extra stay in step only while the adapter is built from
 * this array alone.
 */
package myapp.kannadstatus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import myapp.kannadstatus.R;

/** The launcher: lists the categories; a tap opens Home with that name as its "key". */
public class Category_Page extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);

        final String[] categories = getResources().getStringArray(R.array.categories);
        ListView list_category = findViewById(R.id.list_category);
        list_category.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        list_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Category_Page.this, Home.class);
                // The tests expect Home to show only entries whose name equals this exact string.
                intent.putExtra("key", categories[position]);
                startActivity(intent);
            }
        });
    }
}
