/*
 * Keeps up to five recently searched app users, most recent first, as a JSON string in a private
 * SharedPreferences file, using the Gson instance from AppUtils. The list is loaded after
 * injection and changed in memory, then written and read back on each save, so afterwards userList
 * holds freshly deserialized objects. clean resets both the stored string and the in-memory list
 * to the default JSON, an empty object.
 */
package com.drabenex.gamescommon.findfriend;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.login.datasource.dto.UserListDTO;
import com.drabenex.tools.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean(scope = EBean.Scope.Singleton)
public class RecentlySearchedManager
{
    private static final String RECENTLY_VALUE = "Recently_searched";
    private static final String PREFERENCES_DEFAULT_VALUE = "{ }";
    /**
     * Cap applied in addNewSearch by trimming the oldest entries.
     */
    private static final int MAX_RECENTLY = 5;

    @RootContext
    protected Context mContext;

    private UserListDTO userList;

    @AfterInject
    public void afterInject()
    {
        final String preferencesString =
            mContext.getSharedPreferences(RecentlySearchedManager.class.getName(), Context.MODE_PRIVATE).getString(RECENTLY_VALUE, PREFERENCES_DEFAULT_VALUE);

        // An unreadable stored value makes Gson throw here; addNewSearch creates a list if the
        // loaded DTO has none.
        userList = AppUtils.getGson().fromJson(preferencesString, UserListDTO.class);
    }

    public void addNewSearch(final UserDTO userDTO)
    {
        if (userList == null || userList.getList() == null)
        {
            userList = new UserListDTO();
            userList.setList(new ArrayList<UserDTO>());
        }

        // you must not add non drabenex players
        if (userDTO == null || userDTO.getIs_app_user())
        {
            List<UserDTO> list = userList.getList();

            // Removing before inserting at index 0 moves an entry that UserDTO.equals matches to
            // the front instead of duplicating it.
            list.remove(userDTO);

            list.add(0, userDTO);

            // With five entries, a new sixth one makes six, and the last, oldest entry is cut off.
            if (list.size() > MAX_RECENTLY)
            {
                list = list.subList(0, MAX_RECENTLY);
            }

            userList.setList(list);

            userList.setTotal((long) list.size());
            save();
        }
    }

    public void changeStateFavorite(final Long userId, final boolean isFavorite)
    {
        // A probe DTO carrying only the id; it is matched against stored entries through contains
        // and indexOf, so through UserDTO.equals.
        final UserDTO userDTO = new UserDTO(userId);
        userDTO.setIsFavorite(isFavorite);
        changeStateFavorite(userDTO);
    }

    public void changeStateFavorite(final UserDTO userDTO)
    {
        if (userList != null && userList.getList() != null  && userList.getList().contains(userDTO))
        {
            userList.getList().get(userList.getList().indexOf(userDTO)).setIsFavorite(userDTO.isFavorite());
            save();
        }
    }

    private void save()
    {
        // The whole list is serialized and committed, then read back, which replaces userList with
        // new objects; references taken earlier no longer reflect it.
        final String objectJson = AppUtils.getGson().toJson(userList);


        final SharedPreferences preferences =
            mContext.getSharedPreferences(RecentlySearchedManager.class.getName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(RECENTLY_VALUE, objectJson);
        editor.commit();

        // reload
        final String object = preferences.getString(RECENTLY_VALUE, PREFERENCES_DEFAULT_VALUE);
        userList = AppUtils.getGson().fromJson(object, UserListDTO.class);
    }

    public UserListDTO getRecentlySearched()
    {
        return userList;
    }

    public void clean()
    {
        final SharedPreferences preferences =
            mContext.getSharedPreferences(RecentlySearchedManager.class.getName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(RECENTLY_VALUE, PREFERENCES_DEFAULT_VALUE);
        editor.commit();

        // After clean, userList is whatever Gson builds from the empty JSON object.
        userList = AppUtils.getGson().fromJson(PREFERENCES_DEFAULT_VALUE, UserListDTO.class);
    }

}
