/* Stand-in for the PHA (progressive hybrid app) container core (outside code): the splash view shown while a PHA app
 * loads: its name over the plain background. */
package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SplashFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(inflater.getContext());
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.WHITE);
        name.setTextColor(Color.BLACK);
        name.setText(getArguments() == null ? null : getArguments().getString("pha_container_splash_view_name"));
        return name;
    }
}
