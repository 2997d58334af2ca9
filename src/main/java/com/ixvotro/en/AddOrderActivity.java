/*
 * Only displays the new-order layout, with no views, listeners or data of its own.
 */
package com.ixvotro.en;

import android.os.Bundle;

public class AddOrderActivity extends BaseFragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_order);
    }
}
