package leo.daily.horoscopes.rate;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import leo.daily.horoscopes.R;
import leo.daily.horoscopes.utils.RatePreferences;

/**
 * The rate prompt. Showing it records that and when it was shown; rate sends the user to the store page
 * and switches the prompt off for good; exit closes the screen it is shown on.
 */
public class RateFragmentStart extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate_start, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RatePreferences.showed(requireContext(), System.currentTimeMillis());

        view.findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RatePreferences.dialogOff(requireContext());
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.http_market_link))));
            }
        });
        view.findViewById(R.id.exit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
    }
}
