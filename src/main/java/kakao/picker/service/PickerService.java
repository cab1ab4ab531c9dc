/*
 * Declares the data source behind the picker. Its load and refresh methods take callbacks that
 * receive a Throwable, and its getters expose the current user, friends, chats and chat members.
 * reset and isReady let callers clear and query that state.
 */
package kakao.picker.service;

import com.kakao.sdk.friend.model.PickerChatFilter;
import com.kakao.sdk.friend.model.PickerFriendFilter;
import com.kakao.sdk.friend.model.PickerServiceTypeFilter;
import com.kakao.sdk.friend.network.model.Me;
import com.kakao.sdk.friend.network.model.PickerChat;
import com.kakao.sdk.friend.network.model.PickerChatMembers;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public interface PickerService {

    void reset();

    void refreshChat(long chatId, Function1<? super Throwable, Unit> callback);

    void loadFriends(PickerServiceTypeFilter serviceTypeFilter, PickerFriendFilter friendFilter,
            List<String> countryCodeFilters, Function1<? super Throwable, Unit> callback);

    /**
     * This is the only loader whose callback also receives a result list, since the interface has
     * no getter for user scopes.
     */
    void loadUserScopes(PickerScopeGroup scopeGroup, List<Long> scopes,
            Function2<? super List<PickerUserScope>, ? super Throwable, Unit> callback);

    void loadChats(List<? extends PickerChatFilter> chatFilters, Function1<? super Throwable, Unit> callback);

    Me getMe();

    boolean isReady();

    List<PickerChat> getChats();

    PickerChatMembers getChatMembers();

    List<PickerFriend> getFriends();
}
