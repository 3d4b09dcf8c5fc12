package pl.zenteno.android.sennik;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import pl.zenteno.android.aboutUs.connector.AboutUsOptions;

/**
 * The about content: the app's name, its version and the text from the options, and the button
 * that opens the consent settings through the hosting RodoHost.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_us_fragment, container, false);
        AboutUsOptions options = (AboutUsOptions) requireArguments().getSerializable("options");
        ((TextView) view.findViewById(R.id.tv_about_name)).setText(options.appName);
        ((TextView) view.findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, options.appVersion));
        ((TextView) view.findViewById(R.id.tv_about_content)).setText(options.content);
        ((TextView) view.findViewById(R.id.tv_about_footer)).setText(options.footer);
        view.findViewById(R.id.btn_about_rodo).setOnClickListener(v -> ((RodoHost) requireActivity()).showRodoConsent());
        return view;
    }
}
