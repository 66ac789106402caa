/*
 * Builds the main menu: a ViewPager with three tabs, fed by a pager adapter over the child
 * fragment manager and tied to a TabLayout, plus two buttons that share one click handler. The
 * handler swaps this whole menu for another screen in the activity's container and puts the swap
 * on the back stack, so Back brings the menu back with its tabs.
 */
package com.dorvovex.com.Anonymousmessaging.Main_Menu;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvovex.com.Anonymousmessaging.Active.Active_friends_F;
import com.dorvovex.com.Anonymousmessaging.Available_People.Available_People_F;
import com.dorvovex.com.Anonymousmessaging.Main_Menu.RelateToFragment_OnBack.RootFragment;
import com.dorvovex.com.Anonymousmessaging.Messages.Inbox_F;
import com.dorvovex.com.Anonymousmessaging.Peoples.AllPeople;
import com.dorvovex.com.Anonymousmessaging.Profile.Invite_Contacts_F;
import com.dorvovex.com.Anonymousmessaging.R;

//The tabs Messages, Active and People, with buttons to Available people and Invite contacts
public class MainMenuFragment extends RootFragment implements View.OnClickListener {

    /**
     * Static, so it always refers to the tab bar of the most recently created menu view and
     * outlives that view.
     */
    public static TabLayout tabLayout;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_menu, container, false);

        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager makes the tab fragments belong to this fragment, so they are
        // created and removed along with it.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            final String[] titles = {"Messages", "Active", "People"};

            @Override
            public Fragment getItem(int position) {
                // Positions follow the titles order: 0 gives the inbox, 1 the active friends and
                // any other position the people list; getCount limits positions to 0 through 2.
                return position == 0 ? new Inbox_F() : position == 1 ? new Active_friends_F() : new AllPeople();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        view.findViewById(R.id.available_people).setOnClickListener(this);
        view.findViewById(R.id.invite_contacts).setOnClickListener(this);
        return view;
    }

    //Here this will open Available people or Invite contacts as the chat is opened
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first pair animates the screens when the transaction commits, and the second pair
        // runs when Back pops it.
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top, R.anim.in_from_top, R.anim.out_from_bottom);
        transaction.addToBackStack(null);
        // Every id other than available_people opens the invite screen.
        transaction.replace(R.id.mainmenuFragment, v.getId() == R.id.available_people ? new Available_People_F() : new Invite_Contacts_F()).commit();
    }
}
