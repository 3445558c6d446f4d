/*
 * Base for fragments that show pages in a ViewPager with a styled tab strip and a banner ad below.
 * onCreateView inflates the layout and keeps the pager and strip, which onStart styles and
 * onActivityCreated fills through the subclass's setupPages before choosing the page. onStart asks
 * AdManager whether to show ads and which network to use; when ads show, the fragment registers
 * with PurchaseManager so a later purchase hides the banner. The current page survives recreation
 * through the saved instance state under "page".
 */
package ch.papers.policeLight.helpers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ch.papers.firefighter.R;
import ch.papers.policeLight.helpers.billing.PurchaseManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class BaseViewPagerFragment extends Fragment implements PurchaseListener {

    protected ViewPager viewPager;
    protected PagerTabStrip tabStrip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        tabStrip = (PagerTabStrip) view.findViewById(R.id.strip);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called in onStart, so it is repeated on each return to the foreground.
        setHasOptionsMenu(true);

        tabStrip.setTabIndicatorColor(getResources().getColor(R.color.colorPrimaryLighter));
        tabStrip.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        tabStrip.setTextSpacing(25);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, giving 16dp text.
        tabStrip.setTextSize(1, 16.0F);

        if (!AdManager.getInstance().shouldHideAds()) {
            // Repeated onStart calls add nothing extra because addListener ignores duplicates.
            PurchaseManager.getInstance().addListener(this);

            if (AdManager.getInstance().isUseAdmob()) {
                showAdMobBanner();
            } else {
                showStartAppBanner();
            }
        } else {
            // The banner view belongs to the activity layout, not this fragment's, hence
            // getActivity().findViewById.
            getActivity().findViewById(R.id.bannerAdView).setVisibility(View.GONE);
        }
    }

    private void showStartAppBanner() {
        final AdView adView = (AdView) getActivity().findViewById(R.id.bannerAdView);
        // The AdMob view is reused as a visible container; no AdMob ad is loaded into it on this
        // path.
        adView.setVisibility(View.VISIBLE);

        // create start app banner
        final Banner startAppBanner = new Banner(getContext());
        final RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adView.addView(startAppBanner, bannerParameters);
    }

    private void showAdMobBanner() {
        // create admob banner
        AdView adView = (AdView) getActivity().findViewById(R.id.bannerAdView);

        Calendar calendar = new GregorianCalendar();
        // Birthday is set to exactly 30 years before now, sent with the fixed gender as targeting
        // data.
        calendar.add(Calendar.YEAR, -30);

        AdRequest adRequest = new AdRequest.Builder()
                .setGender(AdConstants.defaultGender)
                .setBirthday(calendar.getTime())
                .build();

        adView.loadAd(adRequest);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pages must exist before setPage, otherwise the pager has no item to select.
        setupPages();

        if (savedInstanceState == null) {
            // First launch opens index 1, the second page, since ViewPager indices start at 0.
            setPage(1);
        } else {
            setPage(savedInstanceState.getInt("page", 1));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save current page
        if (viewPager != null) {
            // Guarded because the view may not have been created when state is saved.
            outState.putInt("page", viewPager.getCurrentItem());
        }
    }

    public void setPage(int page) {
        // Ignored if called before onCreateView has assigned the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(page);
        }
    }

    protected abstract void setupPages();

    @Override
    public void onPurchaseChanged() {
        // Only a state with purchases hides the banner; removing the listener afterwards means
        // later purchase changes no longer reach this fragment.
        if (PurchaseManager.getInstance().hasPurchases()) {
            getActivity().findViewById(R.id.bannerAdView).setVisibility(View.GONE);
            PurchaseManager.getInstance().removeListener(this);
        }
    }
}
