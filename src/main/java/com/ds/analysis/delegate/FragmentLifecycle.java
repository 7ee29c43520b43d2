/*
 * Reports fragment page enter, leave and visit events to AnalysisService, using the same
 * identity-hash map scheme as the activity callbacks. A start stores a PageVisitData holding the
 * previous fragment name. The matching stop removes it and sends the visit with the stop time.
 * Page names are qualified by the host activity class where one exists.
 */
package com.ds.analysis.delegate;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ds.analysis.AnalysisService;

import java.util.HashMap;

public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks{
    private String currentFragmentName;
    private HashMap<Integer,PageVisitData> pageMap = new HashMap<>();

    @Override
    public void onFragmentStarted(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStarted(fm, f);
        String name = getPageName(f);
        AnalysisService.pageIn(name);
        // currentFragmentName is read before it is overwritten, so it is stored as this fragment's
        // previous page.
        pageMap.put(System.identityHashCode(f),new PageVisitData(currentFragmentName));
        currentFragmentName = name;
    }

    @Override
    public void onFragmentStopped(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentStopped(fm, f);
        String name = getPageName(f);
        AnalysisService.pageOut(name);
        PageVisitData pageVisitData = pageMap.remove(System.identityHashCode(f));
        if(pageVisitData != null){
            AnalysisService.pageVisit(pageVisitData.getPrePage(),name, pageVisitData.getPageStart(), System.currentTimeMillis());
        }
    }

    /**
     * Gives "host.Activity#my.Fragment" while the fragment is attached, or only the fragment class
     * name when there is no host activity.
     */
    private String getPageName(Fragment fragment){
        String fragmentName;
        if(fragment.getActivity() != null){
            fragmentName = fragment.getActivity().getClass().getName() + "#" + fragment.getClass().getName();
        }else{
            fragmentName = fragment.getClass().getName();
        }
        return fragmentName;
    }
}
