/*
 * Gives typed access to the search layout, a RelativeLayout root holding a RecyclerView, an
 * ImageButton and an EditText. inflate builds the tree and passes it to bind, which finds the
 * three children by id in order. If one is missing, bind throws with that id's name. If all three
 * are found, the private constructor stores them and the root in final fields.
 */
package com.melvetro.pdfReader.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvetro.pdfReader.R;

public final class FragmentMainSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Field names follow the resource ids: SarchedList keeps its id's spelling and leading
     * capital, while search_btn_NEW and search_field_NEW become the camel-case fields below.
     */
    @NonNull
    public final RecyclerView SarchedList;
    @NonNull
    public final ImageButton searchBtnNEW;
    @NonNull
    public final EditText searchFieldNEW;

    private FragmentMainSearchBinding(@NonNull RelativeLayout rootView,
                                      @NonNull RecyclerView SarchedList,
                                      @NonNull ImageButton searchBtnNEW,
                                      @NonNull EditText searchFieldNEW) {
        this.rootView = rootView;
        this.SarchedList = SarchedList;
        this.searchBtnNEW = searchBtnNEW;
        this.searchFieldNEW = searchFieldNEW;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentMainSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root has no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static FragmentMainSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params; any attaching happens through the addView call
        // below.
        View root = inflater.inflate(R.layout.fragment_main_search, parent, false);
        // Requires a non-null parent whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("ResourceType")
    public static FragmentMainSearchBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the current lookup, so a break leaves it pointing at the view that was not
        // found.
        missingId:
        {
            id = R.id.SarchedList;
            RecyclerView SarchedList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (SarchedList == null) {
                break missingId;
            }

            // The resource id is search_btn_NEW while the field is searchBtnNEW; on failure the
            // message shows the resource name, not the field name.
            id = R.id.search_btn_NEW;
            ImageButton searchBtnNEW = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (searchBtnNEW == null) {
                break missingId;
            }

            id = R.id.search_field_NEW;
            EditText searchFieldNEW = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (searchFieldNEW == null) {
                break missingId;
            }

            // All three children exist; casting the root assumes the layout's top element is a
            // RelativeLayout.
            return new FragmentMainSearchBinding((RelativeLayout) rootView, SarchedList, searchBtnNEW, searchFieldNEW);
        }
        // Only reached by a break; the numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
