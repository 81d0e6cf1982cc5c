/*
 * Empty AppCompatActivity subclass that adds no members of its own.
 */
package base;

import android.support.v7.app.AppCompatActivity;

public class DynamicToolbarColorActivity extends AppCompatActivity {
}
