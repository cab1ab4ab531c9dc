/*
 * Validates picker parameters and starts the friend load that feeds a picker result callback.
 * PickerHelper exposes one shared INSTANCE. launchPicker gets the picker service from the locator,
 * fills any missing friend filters with SDK defaults and passes loadFriends a PickerResultCallback
 * that carries the context, flags, params and receiver. validateParams accepts friends, chat or
 * tab parameters and returns the first broken rule as a BadParameter ClientError, or null when
 * every check passes.
 */
package kakao.picker;

import android.content.Context;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.kakao.sdk.friend.internal.InternalChatParams;
import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.internal.InternalTabParams;
import com.kakao.sdk.friend.model.DefaultValues;
import com.kakao.sdk.friend.model.DisableSelectOption;
import com.kakao.sdk.friend.model.DisableSelectReason;
import com.kakao.sdk.friend.model.PickerChatFilter;
import com.kakao.sdk.friend.model.PickerChatSelectionType;
import com.kakao.sdk.friend.model.PickerFriendFilter;
import com.kakao.sdk.friend.model.PickerServiceTypeFilter;

import java.util.Collection;
import java.util.List;

import kakao.picker.service.PickerService;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class PickerHelper {
    public static final PickerHelper INSTANCE = new PickerHelper();

    // Loads friends using the tab's friend filters (or the defaults) and passes the outcome on to the callback.
    public static final void launchPicker(PickerHelper helper, Context context, boolean isForceUpdate, boolean isPopup,
            InternalTabParams params, ResultReceiver resultReceiver, Function3 callback) {
        // The service is looked up on every call rather than kept in a field.
        PickerService pickerService = PickerServiceLocator.INSTANCE.getService();
        PickerServiceTypeFilter serviceTypeFilter = params.getFriendsParams().getServiceTypeFilter();
        // A null service type filter in the tab's friend params falls back to the SDK default, and
        // the friend filter below is handled the same way. Country code filters are passed through
        // as given, null included.
        PickerServiceTypeFilter filter = serviceTypeFilter == null
                ? DefaultValues.INSTANCE.getDEFAULT_PICKER_SERVICE_TYPE_FILTER() : serviceTypeFilter;
        PickerFriendFilter friendFilter = params.getFriendsParams().getFriendFilter();
        // The given callback is not invoked here. It is wrapped together with the context, flags,
        // params and receiver so the outcome of the load can be handled later.
        pickerService.loadFriends(filter,
                friendFilter == null ? DefaultValues.INSTANCE.getDEFAULT_PICKER_FRIEND_FILTER() : friendFilter,
                params.getFriendsParams().getCountryCodeFilters(),
                new PickerResultCallback(callback, params, context, isForceUpdate, isPopup, resultReceiver));
    }

    @JvmStatic
    public static final ClientError validateParams(Parcelable params) {
        // check for chat filter
        boolean isChatParams = params instanceof InternalChatParams;
        // The chat filter rules apply only when chat member selection is requested, either
        // directly in chat params or through a tab's chat params. Friends params skip this block.
        if (isChatParams && ((InternalChatParams) params).getSelectionType() == PickerChatSelectionType.CHAT_MEMBER
                || params instanceof InternalTabParams && ((InternalTabParams) params).getChatParams()
                .getSelectionType() == PickerChatSelectionType.CHAT_MEMBER) {
            List<PickerChatFilter> chatFilters;
            if (isChatParams) {
                chatFilters = ((InternalChatParams) params).getChatFilters();
                // A null filter list counts as empty, so it passes both checks below.
                if (chatFilters == null) {
                    chatFilters = CollectionsKt.emptyList();
                }
            } else {
                chatFilters = ((InternalTabParams) params).getChatParams().getChatFilters();
                if (chatFilters == null) {
                    chatFilters = CollectionsKt.emptyList();
                }
            }
            if (chatFilters.contains(PickerChatFilter.OPEN)) {
                return new ClientError(ClientErrorCause.BadParameter,
                        "Chat member picker can't contain open chat member");
            }
            // For member selection, DIRECT or MULTI must come with REGULAR. For example, [DIRECT]
            // fails, while [DIRECT, REGULAR] or [REGULAR] alone passes.
            if ((chatFilters.contains(PickerChatFilter.DIRECT) || chatFilters.contains(PickerChatFilter.MULTI))
                    && !chatFilters.contains(PickerChatFilter.REGULAR)) {
                return new ClientError(ClientErrorCause.BadParameter,
                        "'DIRECT' or 'MULTI' have to use with 'REGULAR'. because, chat member picker can't contain open chat member");
            }
        }

        // check for disable select option
        boolean isFriendsParams = params instanceof InternalFriendsParams;
        Iterable disableSelectOptions;
        if (isFriendsParams) {
            disableSelectOptions = ((InternalFriendsParams) params).getDisableSelectOptions();
        } else if (isChatParams) {
            disableSelectOptions = ((InternalChatParams) params).getDisableSelectOptions();
        } else {
            // Params that are neither friends nor chat params are cast to tab params here, so
            // callers must pass one of those three types.
            disableSelectOptions = ((InternalTabParams) params).getDisableSelectOptions();
        }
        ClientError error = null;
        if (disableSelectOptions != null) {
            // Only CUSTOM options are checked. The first one without a usable message or uuids
            // ends validation with an error.
            for (DisableSelectOption option : (Iterable<DisableSelectOption>) disableSelectOptions) {
                if (option.getReason() == DisableSelectReason.CUSTOM) {
                    String message = option.getMessage();
                    String trimmedMessage;
                    if (message == null) {
                        trimmedMessage = null;
                    } else {
                        // Trimming before the length check means a message made only of spaces
                        // counts as missing, the same as null.
                        trimmedMessage = StringsKt.trim(message).toString();
                    }
                    if (trimmedMessage != null && trimmedMessage.length() != 0) {
                        Collection uuids = option.getUuids();
                        if (uuids != null && !uuids.isEmpty()) {
                            // A CUSTOM option needs both a non-blank message and a non-empty uuids
                            // collection to let the loop move on.
                            continue;
                        }
                    }
                    return new ClientError(ClientErrorCause.BadParameter,
                            "'uuids' and 'message' must be set for 'CUSTOM' option.");
                }
            }
        }

        // min & max count validation
        Integer minPickableCount;
        if (isFriendsParams) {
            minPickableCount = ((InternalFriendsParams) params).getMinPickableCount();
        } else if (isChatParams) {
            minPickableCount = ((InternalChatParams) params).getMinPickableCount();
        } else {
            minPickableCount = ((InternalTabParams) params).getMinPickableCount();
        }
        int minCount;
        if (minPickableCount == null) {
            // Unset counts default to a minimum of 1 and a maximum of 30.
            minCount = 1;
        } else {
            minCount = minPickableCount;
        }
        Integer maxPickableCount;
        if (isFriendsParams) {
            maxPickableCount = ((InternalFriendsParams) params).getMaxPickableCount();
        } else if (isChatParams) {
            maxPickableCount = ((InternalChatParams) params).getMaxPickableCount();
        } else {
            maxPickableCount = ((InternalTabParams) params).getMaxPickableCount();
        }
        int maxCount;
        if (maxPickableCount == null) {
            maxCount = 30;
        } else {
            maxCount = maxPickableCount;
        }
        // The range checks run in order and only the first failure is kept. For example, with min
        // 40 and no max, max becomes 30, so min exceeds max and the third error is returned. With
        // min 0, the first check fails whatever max is.
        if (minCount < 1) {
            error = new ClientError(ClientErrorCause.BadParameter, "Parameter minPickableCount must be greater than 1.");
        } else if (maxCount > 100) {
            error = new ClientError(ClientErrorCause.BadParameter, "Parameter maxPickableCount must be 100 or less.");
        } else if (minCount > maxCount) {
            error = new ClientError(ClientErrorCause.BadParameter,
                    "Parameter maxPickableCount must be greater than or equal to parameter minPickableCount");
        }
        // Null means every check passed.
        return error;
    }
}
