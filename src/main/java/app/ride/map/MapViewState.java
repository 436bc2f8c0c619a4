/*
 * Records and forwards every call of the map screen's view interface, so that calls made while no
 * view is attached, or before a view is recreated, can be replayed under rules chosen per call.
 * Each interface method in the outer class wraps its arguments in a matching inner command. It
 * passes that command to the command queue through beforeApply. If at least one view is attached,
 * it calls the same method on each view and then reports completion through afterApply. The
 * strategy named in each command's constructor decides what the saved state keeps, and when a view
 * attaches the library replays the kept commands in stored order through their apply methods.
 */
package app.ride.map;

import android.location.Location;

import app.ride.model.BubbleMarker;
import app.ride.model.CarInfo;
import app.ride.model.Driver;
import app.ride.model.GeoPoint;
import app.ride.model.Marker;
import app.ride.model.OrderInfo;
import app.ride.model.PickupPoint;
import app.ride.model.PriceInfo;
import app.ride.order.Order;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Callers use this object in place of a real view. The library base class owns the set of attached
 * views and the viewCommands queue that every method below works through, so no state of its own
 * is declared here.
 */
public final class MapViewState extends MvpViewState<MapView> implements MapView {

    /**
     * Every interface method follows the same four steps shown here. Its command uses
     * SkipStrategy, so a call made with no view attached leaves nothing behind, and a view
     * attached later keeps whatever scene-root visibility it had.
     */
    @Override
    public void hideFixPriceDialogSceneRoot() {
        HideFixPriceDialogSceneRootCommand command = new HideFixPriceDialogSceneRootCommand();
        // beforeApply must run before the view check so that a strategy which stores commands can
        // save this one even when no view can receive it. For a SkipStrategy command it changes
        // nothing in the saved state.
        viewCommands.beforeApply(command);

        // With no view attached the method returns here, so afterApply is not reached. For a
        // one-execution command this is what leaves it waiting in the saved state until a view
        // attaches.
        if (hasNotView()) return;

        // Live views get the direct method call rather than command.apply; the command's apply is
        // what the library uses when it replays saved commands to a view that attaches later.
        for (MapView view : views) {
            view.hideFixPriceDialogSceneRoot();
        }

        // afterApply lets the strategy react to a finished delivery. This is the point where a
        // one-execution command is removed from the saved state; for the other strategies used
        // here it changes nothing.
        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy: a move requested before any view exists is stored and
     * performed once on the first attach, then removed, so recreating the view afterwards does not
     * move the map again.
     */
    @Override
    public void moveMapToPoint(Location location) {
        MoveMapToPointCommand command = new MoveMapToPointCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.moveMapToPoint(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: only views attached at this moment run the hide animation, and no later view
     * learns the bubble marker was hidden.
     */
    @Override
    public void hidePickupPointBubbleMarkerWithAnim(BubbleMarker bubbleMarker) {
        HidePickupPointBubbleMarkerWithAnimCommand command =
                new HidePickupPointBubbleMarkerWithAnimCommand(bubbleMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hidePickupPointBubbleMarkerWithAnim(bubbleMarker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this kind. For example,
     * activateWidget(a) then activateWidget(b) while detached leave only the b command, and it is
     * applied to every view that attaches afterwards, including recreated ones.
     */
    @Override
    public void activateWidget(OrderInfo widget) {
        ActivateWidgetCommand command = new ActivateWidgetCommand(widget);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.activateWidget(widget);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the route and zoom reach only the views attached now, so a recreated view
     * starts without this polyline until it is sent again. The list reference itself is handed
     * both to the command and to each view.
     */
    @Override
    public void showRoutePolyline(List<GeoPoint> points, float zoom) {
        ShowRoutePolylineCommand command = new ShowRoutePolylineCommand(points, zoom);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showRoutePolyline(points, zoom);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not stored, so hiding a pickup point marker affects only views attached at call time.
     */
    @Override
    public void hidePickupPointMarker(PickupPoint pickupPoint) {
        HidePickupPointMarkerCommand command = new HidePickupPointMarkerCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hidePickupPointMarker(pickupPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Neither this call nor the other tile-source call is stored, so neither is replayed to a
     * newly attached view.
     */
    @Override
    public void setDefaultTileSource() {
        SetDefaultTileSourceCommand command = new SetDefaultTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setDefaultTileSource();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: calling this with no view attached has no lasting effect.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both this and showRoutePolyline use SkipStrategy, so their relative order matters only for
     * views attached at the time of each call; nothing is replayed later.
     */
    @Override
    public void removeRoute() {
        RemoveRouteCommand command = new RemoveRouteCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.removeRoute();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Zoom-in is kept in the saved state as a single latest copy and is applied again to each view
     * that attaches later. Zoom-out is a separate class, so both can be stored: plus, minus, plus
     * while detached leave the queue as minus then plus, because the second plus removes the first
     * and goes to the end.
     */
    @Override
    public void cameraZoomPlus() {
        CameraZoomPlusCommand command = new CameraZoomPlusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.cameraZoomPlus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The value is forwarded unchanged in dp units; no conversion happens here, and nothing is
     * stored for later views.
     */
    @Override
    public void setYCentrePaddingByDp(float paddingDp) {
        SetYCentrePaddingByDpCommand command = new SetYCentrePaddingByDpCommand(paddingDp);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setYCentrePaddingByDp(paddingDp);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stays in the saved state after delivery, so each view that attaches later also has its
     * dialogs dismissed during replay; repeated calls still leave one stored copy, moved to the
     * end.
     */
    @Override
    public void dismissDialogs() {
        DismissDialogsCommand command = new DismissDialogsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.dismissDialogs();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the latest text is kept: update with x, then with y, leaves only the y command, which
     * every later view receives on attach.
     */
    @Override
    public void updateOrderStatusSearchInfoText(String info) {
        UpdateOrderStatusSearchInfoTextCommand command =
                new UpdateOrderStatusSearchInfoTextCommand(info);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateOrderStatusSearchInfoText(info);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the smooth camera move happens only on views attached now and is never
     * replayed.
     */
    @Override
    public void smoothMoveToPickupPoint(PickupPoint pickupPoint) {
        SmoothMoveToPickupPointCommand command = new SmoothMoveToPickupPointCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.smoothMoveToPickupPoint(pickupPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add, show, hide and remove of pickup point bubble markers all use SkipStrategy, so none of
     * the bubble-marker changes are rebuilt on a view that attaches later.
     */
    @Override
    public void addPickupPointBubbleMarker(BubbleMarker bubbleMarker) {
        AddPickupPointBubbleMarkerCommand command =
                new AddPickupPointBubbleMarkerCommand(bubbleMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addPickupPointBubbleMarker(bubbleMarker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest colour string is kept and replayed to each attaching view; earlier colours are
     * dropped from the saved state.
     */
    @Override
    public void updateCarColor(String color) {
        UpdateCarColorCommand command = new UpdateCarColorCommand(color);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateCarColor(color);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Although it carries start, stop and zoom, this command is not stored, so the restore reaches
     * only views attached at call time.
     */
    @Override
    public void restoreMapLocationAndZoomLevel(Location start, Location stop, double zoom) {
        RestoreMapLocationAndZoomLevelCommand command =
                new RestoreMapLocationAndZoomLevelCommand(start, stop, zoom);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.restoreMapLocationAndZoomLevel(start, stop, zoom);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept in the saved state until replaced by another call of this method, so every view that
     * attaches later, including recreated ones, is asked to show the cancel dialog again during
     * replay.
     */
    @Override
    public void showCancelOrderAlertDialog() {
        ShowCancelOrderAlertDialogCommand command = new ShowCancelOrderAlertDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCancelOrderAlertDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: a custom marker added with no view attached is lost.
     */
    @Override
    public void addCustomMarker(Marker marker) {
        AddCustomMarkerCommand command = new AddCustomMarkerCommand(marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addCustomMarker(marker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The icon id and point are forwarded unchanged; the command is not kept for later views.
     */
    @Override
    public void addMarkersCircleAddress(int iconId, GeoPoint geoPoint) {
        AddMarkersCircleAddressCommand command =
                new AddMarkersCircleAddressCommand(iconId, geoPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addMarkersCircleAddress(iconId, geoPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: a replacement requested while detached runs once on the next attach and is
     * then removed. Two calls while detached are both queued and run in call order, since this
     * strategy does not drop earlier copies.
     */
    @Override
    public void replaceMap(String tmsUrl) {
        ReplaceMapCommand command = new ReplaceMapCommand(tmsUrl);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.replaceMap(tmsUrl);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not stored, so removing a pickup point marker affects only views attached now.
     */
    @Override
    public void removePickupPointMarker(PickupPoint pickupPoint) {
        RemovePickupPointMarkerCommand command = new RemovePickupPointMarkerCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.removePickupPointMarker(pickupPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution, while updatePositionOfCurrentLocationMarker and hideCurrentLocationMarker are
     * kept as latest copies. For example, show(a) then update(b) while detached queue both; the
     * first attach runs show(a) then update(b) and drops show(a), and a later reattach replays
     * only update(b).
     */
    @Override
    public void showCurrentLocationMarker(Location location) {
        ShowCurrentLocationMarkerCommand command = new ShowCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCurrentLocationMarker(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept as a single latest copy and replayed on every attach, so each new view is activated
     * too.
     */
    @Override
    public void activateMap() {
        ActivateMapCommand command = new ActivateMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.activateMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: an error reported while no view is attached is never shown.
     */
    @Override
    public void showCallDriverErrorMessage() {
        ShowCallDriverErrorMessageCommand command = new ShowCallDriverErrorMessageCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCallDriverErrorMessage();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Shown only on views attached now; see the other bubble-marker methods for the same rule.
     */
    @Override
    public void showPickupPointBubbleMarker(BubbleMarker bubbleMarker) {
        ShowPickupPointBubbleMarkerCommand command =
                new ShowPickupPointBubbleMarkerCommand(bubbleMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showPickupPointBubbleMarker(bubbleMarker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy, like showChatBadge, so the badge's visibility is not restored on a view that
     * attaches later.
     */
    @Override
    public void hideChatBadge() {
        HideChatBadgeCommand command = new HideChatBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hideChatBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The newest alias replaces any stored one and is replayed to later views.
     */
    @Override
    public void updateCarAlias(String alias) {
        UpdateCarAliasCommand command = new UpdateCarAliasCommand(alias);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateCarAlias(alias);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest flag wins: true then false while detached leave only false, which is applied on every
     * attach.
     */
    @Override
    public void isEnabledClickable(boolean flag) {
        IsEnabledClickableCommand command = new IsEnabledClickableCommand(flag);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.isEnabledClickable(flag);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add, show, hide and remove of car markers are all one-execution and of different classes, so
     * while detached each call is queued in call order. For example, add(c), hide(c), show(c) run
     * in that same order on the next attach and are then removed.
     */
    @Override
    public void showCarMarker(CarInfo marker) {
        ShowCarMarkerCommand command = new ShowCarMarkerCommand(marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCarMarker(marker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest sign kept and replayed; it is stored apart from the sign argument of setPriceFields,
     * which is not stored.
     */
    @Override
    public void setSign(String sign) {
        SetSignCommand command = new SetSignCommand(sign);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setSign(sign);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the price and text reach only views attached now.
     */
    @Override
    public void changeFixedPrice(BigDecimal price, String str) {
        ChangeFixedPriceCommand command = new ChangeFixedPriceCommand(price, str);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.changeFixedPrice(price, str);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The interpolation flag is forwarded unchanged; a driver marker added with no view attached
     * is lost.
     */
    @Override
    public void addDriverMarker(Driver marker, boolean hasInterpolation) {
        AddDriverMarkerCommand command = new AddDriverMarkerCommand(marker, hasInterpolation);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addDriverMarker(marker, hasInterpolation);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stored as one latest copy, apart from zoom-in, so after minus, plus, minus while detached
     * the queue holds plus then minus and replays them in that order.
     */
    @Override
    public void cameraZoomMinus() {
        CameraZoomMinusCommand command = new CameraZoomMinusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.cameraZoomMinus();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest reminder text is kept and replayed to each attaching view.
     */
    @Override
    public void setCostReminder(String reminder) {
        SetCostReminderCommand command = new SetCostReminderCommand(reminder);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setCostReminder(reminder);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike the single cost fields such as setSign and setCostInt, which are kept for later
     * views, this combined call uses SkipStrategy and reaches only views attached now.
     */
    @Override
    public void setPriceFields(PriceInfo priceInfo, BigDecimal discount, String sign) {
        SetPriceFieldsCommand command = new SetPriceFieldsCommand(priceInfo, discount, sign);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setPriceFields(priceInfo, discount, sign);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the newest location is kept, so a burst of updates while detached replays a single
     * update with the last location.
     */
    @Override
    public void updatePositionOfCurrentLocationMarker(Location location) {
        UpdatePositionOfCurrentLocationMarkerCommand command =
                new UpdatePositionOfCurrentLocationMarkerCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updatePositionOfCurrentLocationMarker(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: showing a pickup point marker affects only current views.
     */
    @Override
    public void showPickupPointMarker(PickupPoint pickupPoint) {
        ShowPickupPointMarkerCommand command = new ShowPickupPointMarkerCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showPickupPointMarker(pickupPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The dialog is offered only to views attached now and is never replayed.
     */
    @Override
    public void showCallDriverViaServerDialog() {
        ShowCallDriverViaServerDialogCommand command = new ShowCallDriverViaServerDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCallDriverViaServerDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: a flag set while detached reaches the first view to attach, but a view
     * recreated after that gets no value from here.
     */
    @Override
    public void setOrderDelayMenuStatus(boolean flag) {
        SetOrderDelayMenuStatusCommand command = new SetOrderDelayMenuStatusCommand(flag);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setOrderDelayMenuStatus(flag);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest visibility flag is kept and replayed to every attaching view.
     */
    @Override
    public void showOrderStateItemCarCont(boolean visible) {
        ShowOrderStateItemCarContCommand command = new ShowOrderStateItemCarContCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showOrderStateItemCarCont(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy, like hideEditOrderButton, so the button's state is not rebuilt on a later
     * view.
     */
    @Override
    public void showEditOrderButton() {
        ShowEditOrderButtonCommand command = new ShowEditOrderButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showEditOrderButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest payment text kept; it is stored separately from setPaymentIconDrawable, so both are
     * replayed independently.
     */
    @Override
    public void setPaymentText(String str) {
        SetPaymentTextCommand command = new SetPaymentTextCommand(str);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setPaymentText(str);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: a flag marker added with no view attached is lost.
     */
    @Override
    public void addFlagMarker(Marker flagMarker) {
        AddFlagMarkerCommand command = new AddFlagMarkerCommand(flagMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addFlagMarker(flagMarker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Newest registration number replaces any stored one and is replayed.
     */
    @Override
    public void updateCarRegNum(String carRegNum) {
        UpdateCarRegNumCommand command = new UpdateCarRegNumCommand(carRegNum);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateCarRegNum(carRegNum);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The order and description are stored together as one command, so only the newest pair
     * survives and is replayed.
     */
    @Override
    public void updateOrderStateDescription(Order order, String description) {
        UpdateOrderStateDescriptionCommand command =
                new UpdateOrderStateDescriptionCommand(order, description);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateOrderStateDescription(order, description);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not stored; see hideChatBadge for the effect on later views.
     */
    @Override
    public void showChatBadge() {
        ShowChatBadgeCommand command = new ShowChatBadgeCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showChatBadge();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: queued in call order with the other car-marker calls while detached, run once
     * on attach, then dropped.
     */
    @Override
    public void addCarMarker(CarInfo marker) {
        AddCarMarkerCommand command = new AddCarMarkerCommand(marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addCarMarker(marker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command's constructor takes color before size, the reverse of this method, so the
     * arguments are swapped here; apply swaps them back when calling the view.
     */
    @Override
    public void costPrefixTextSize(float size, int color) {
        CostPrefixTextSizeCommand command = new CostPrefixTextSizeCommand(color, size);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.costPrefixTextSize(size, color);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution, like setCopyrightOverlayPaddingBottom, so while detached both are queued in
     * call order and each runs once on the next attach.
     */
    @Override
    public void restoreCopyright() {
        RestoreCopyrightCommand command = new RestoreCopyrightCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.restoreCopyright();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy, like the hide counterpart, so no record of whether the root is shown is kept.
     */
    @Override
    public void showFixPriceDialogSceneRoot() {
        ShowFixPriceDialogSceneRootCommand command = new ShowFixPriceDialogSceneRootCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showFixPriceDialogSceneRoot();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Not stored, as with showDispatcherCallButton, so a later view does not learn the button's
     * state from here.
     */
    @Override
    public void hideDispatcherCallButton() {
        HideDispatcherCallButtonCommand command = new HideDispatcherCallButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hideDispatcherCallButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: only current views show the button.
     */
    @Override
    public void showDispatcherCallButton() {
        ShowDispatcherCallButtonCommand command = new ShowDispatcherCallButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showDispatcherCallButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: only current views hide the button.
     */
    @Override
    public void hideEditOrderButton() {
        HideEditOrderButtonCommand command = new HideEditOrderButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hideEditOrderButton();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the button scene switch is not replayed.
     */
    @Override
    public void showFixPriceButtonScene() {
        ShowFixPriceButtonSceneCommand command = new ShowFixPriceButtonSceneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showFixPriceButtonScene();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The newest order object is kept and replayed to each view that attaches; earlier orders are
     * dropped from the saved state.
     */
    @Override
    public void updateUIScreen(Order order) {
        UpdateUIScreenCommand command = new UpdateUIScreenCommand(order);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.updateUIScreen(order);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the comment text reaches only current views.
     */
    @Override
    public void showComment(String comment) {
        ShowCommentCommand command = new ShowCommentCommand(comment);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showComment(comment);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The int state is forwarded unchanged with no range check here; the latest value is kept and
     * replayed.
     */
    @Override
    public void setStateBottomPanel(int state) {
        SetStateBottomPanelCommand command = new SetStateBottomPanelCommand(state);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setStateBottomPanel(state);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest prefix text is kept; the text size and colour are stored by a separate command and
     * replayed independently.
     */
    @Override
    public void costPrefixText(String text) {
        CostPrefixTextCommand command = new CostPrefixTextCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.costPrefixText(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Locale is forwarded unchanged; the dialog is offered only to views attached now.
     */
    @Override
    public void showChooseCallTypeDialog(Locale locale) {
        ShowChooseCallTypeDialogCommand command = new ShowChooseCallTypeDialogCommand(locale);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showChooseCallTypeDialog(locale);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy, unlike setPaymentText, so this text is not rebuilt on a later view.
     */
    @Override
    public void setPaidByBonuses(String str) {
        SetPaidByBonusesCommand command = new SetPaidByBonusesCommand(str);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setPaidByBonuses(str);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The drawable code is forwarded unchanged and not checked here; the latest code is kept and
     * replayed.
     */
    @Override
    public void setPaymentIconDrawable(int drawableCode) {
        SetPaymentIconDrawableCommand command = new SetPaymentIconDrawableCommand(drawableCode);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setPaymentIconDrawable(drawableCode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: queued in call order with other car-marker calls while detached and dropped
     * after its first delivery.
     */
    @Override
    public void removeCarMarker(CarInfo marker) {
        RemoveCarMarkerCommand command = new RemoveCarMarkerCommand(marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.removeCarMarker(marker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Index, offset and point are forwarded unchanged; nothing is stored, so positions added while
     * detached are lost.
     */
    @Override
    public void addPolylinePosition(int i, float offset, GeoPoint geoPoint) {
        AddPolylinePositionCommand command = new AddPolylinePositionCommand(i, offset, geoPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addPolylinePosition(i, offset, geoPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept as a latest copy and replayed on each attach, apart from
     * updatePositionOfCurrentLocationMarker. Hide then update while detached leave both queued in
     * that order, so a new view hides the marker and then receives the position update.
     */
    @Override
    public void hideCurrentLocationMarker() {
        HideCurrentLocationMarkerCommand command = new HideCurrentLocationMarkerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hideCurrentLocationMarker();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the no-service state is shown only on current views.
     */
    @Override
    public void showNoServiceZone() {
        ShowNoServiceZoneCommand command = new ShowNoServiceZoneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showNoServiceZone();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The point list and offset are forwarded as given; the command is not stored.
     */
    @Override
    public void setAutoZoom(List<GeoPoint> geoPoints, float offset) {
        SetAutoZoomCommand command = new SetAutoZoomCommand(geoPoints, offset);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setAutoZoom(geoPoints, offset);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: runs once on the next attach if called while detached, then removed.
     */
    @Override
    public void hideCarMarker(CarInfo marker) {
        HideCarMarkerCommand command = new HideCarMarkerCommand(marker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.hideCarMarker(marker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the dialog scene switch reaches only current views.
     */
    @Override
    public void showFixPriceDialogScene() {
        ShowFixPriceDialogSceneCommand command = new ShowFixPriceDialogSceneCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showFixPriceDialogScene();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution: a padding set while detached is applied once on attach, and a recreated view
     * after that gets no padding from here.
     */
    @Override
    public void setCopyrightOverlayPaddingBottom(float padding) {
        SetCopyrightOverlayPaddingBottomCommand command =
                new SetCopyrightOverlayPaddingBottomCommand(padding);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setCopyrightOverlayPaddingBottom(padding);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: the bottom sheet and its last flag reach only current views.
     */
    @Override
    public void showOrderChangeBottomSheet(Order order, boolean last) {
        ShowOrderChangeBottomSheetCommand command =
                new ShowOrderChangeBottomSheetCommand(order, last);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showOrderChangeBottomSheet(order, last);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The int result is forwarded unchanged. Because it is kept as a latest copy, every later view
     * is given the same result again during replay.
     */
    @Override
    public void showResultCancelOrder(int i) {
        ShowResultCancelOrderCommand command = new ShowResultCancelOrderCommand(i);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showResultCancelOrder(i);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Kept and replayed, so each view that attaches later also starts the animation.
     */
    @Override
    public void activateLottieAnimation() {
        ActivateLottieAnimationCommand command = new ActivateLottieAnimationCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.activateLottieAnimation();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: a pickup point marker added with no view attached is lost.
     */
    @Override
    public void addPickupPointMarker(PickupPoint pickupPoint) {
        AddPickupPointMarkerCommand command = new AddPickupPointMarkerCommand(pickupPoint);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.addPickupPointMarker(pickupPoint);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution and a separate class from moveMapToPoint, so both moves can be queued while
     * detached and run in call order on the next attach.
     */
    @Override
    public void moveMapToPointInSearchOnMapScreen(Location location) {
        MoveMapToPointInSearchOnMapScreenCommand command =
                new MoveMapToPointInSearchOnMapScreenCommand(location);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.moveMapToPointInSearchOnMapScreen(location);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy: removing a bubble marker is not replayed.
     */
    @Override
    public void removePickupPointBubbleMarker(BubbleMarker bubbleMarker) {
        RemovePickupPointBubbleMarkerCommand command =
                new RemovePickupPointBubbleMarkerCommand(bubbleMarker);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.removePickupPointBubbleMarker(bubbleMarker);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-execution; it does not remove other stored commands. For example, addCarMarker(c) then
     * clearMap while detached replay in that order on attach, so the map is cleared after the
     * marker is added.
     */
    @Override
    public void clearMap() {
        ClearMapCommand command = new ClearMapCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.clearMap();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The latest string value is kept and replayed to each attaching view.
     */
    @Override
    public void setCostInt(String i) {
        SetCostIntCommand command = new SetCostIntCommand(i);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setCostInt(i);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Skip strategy, like setDefaultTileSource, so switching tile source is not replayed to later
     * views.
     */
    @Override
    public void setYandexTileSource() {
        SetYandexTileSourceCommand command = new SetYandexTileSourceCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.setYandexTileSource();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The phone string is forwarded unchanged; the dialer request reaches only views attached now.
     */
    @Override
    public void showCallDriverDialer(String phone) {
        ShowCallDriverDialerCommand command = new ShowCallDriverDialerCommand(phone);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (MapView view : views) {
            view.showCallDriverDialer(phone);
        }

        viewCommands.afterApply(command);
    }

    /**
     * In each command constructor the first super argument is the tag, equal to the view method's
     * name, and the strategy class decides how the command queue stores the command.
     */
    public class SetOrderDelayMenuStatusCommand extends ViewCommand<MapView> {
        public final boolean flag;

        SetOrderDelayMenuStatusCommand(boolean flag) {
            super("setOrderDelayMenuStatus", OneExecutionStateStrategy.class);
            this.flag = flag;
        }

        /**
         * apply is run when the library replays saved commands; the outer methods reach live views
         * directly.
         */
        @Override
        public void apply(MapView mvpView) {
            mvpView.setOrderDelayMenuStatus(flag);
        }
    }

    /**
     * Its fields hold the call's arguments in the same order as the view method.
     */
    public class AddPolylinePositionCommand extends ViewCommand<MapView> {
        public final int i;
        public final float offset;
        public final GeoPoint geoPoint;

        AddPolylinePositionCommand(int i, float offset, GeoPoint geoPoint) {
            super("addPolylinePosition", SkipStrategy.class);
            this.i = i;
            this.offset = offset;
            this.geoPoint = geoPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addPolylinePosition(i, offset, geoPoint);
        }
    }

    public class RemoveRouteCommand extends ViewCommand<MapView> {
        RemoveRouteCommand() {
            super("removeRoute", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.removeRoute();
        }
    }

    public class SmoothMoveToPickupPointCommand extends ViewCommand<MapView> {
        public final PickupPoint pickupPoint;

        SmoothMoveToPickupPointCommand(PickupPoint pickupPoint) {
            super("smoothMoveToPickupPoint", SkipStrategy.class);
            this.pickupPoint = pickupPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.smoothMoveToPickupPoint(pickupPoint);
        }
    }

    public class ShowPickupPointMarkerCommand extends ViewCommand<MapView> {
        public final PickupPoint pickupPoint;

        ShowPickupPointMarkerCommand(PickupPoint pickupPoint) {
            super("showPickupPointMarker", SkipStrategy.class);
            this.pickupPoint = pickupPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showPickupPointMarker(pickupPoint);
        }
    }

    public class HidePickupPointMarkerCommand extends ViewCommand<MapView> {
        public final PickupPoint pickupPoint;

        HidePickupPointMarkerCommand(PickupPoint pickupPoint) {
            super("hidePickupPointMarker", SkipStrategy.class);
            this.pickupPoint = pickupPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hidePickupPointMarker(pickupPoint);
        }
    }

    public class RemovePickupPointMarkerCommand extends ViewCommand<MapView> {
        public final PickupPoint pickupPoint;

        RemovePickupPointMarkerCommand(PickupPoint pickupPoint) {
            super("removePickupPointMarker", SkipStrategy.class);
            this.pickupPoint = pickupPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.removePickupPointMarker(pickupPoint);
        }
    }

    public class AddPickupPointMarkerCommand extends ViewCommand<MapView> {
        public final PickupPoint pickupPoint;

        AddPickupPointMarkerCommand(PickupPoint pickupPoint) {
            super("addPickupPointMarker", SkipStrategy.class);
            this.pickupPoint = pickupPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addPickupPointMarker(pickupPoint);
        }
    }

    public class HidePickupPointBubbleMarkerWithAnimCommand extends ViewCommand<MapView> {
        public final BubbleMarker bubbleMarker;

        HidePickupPointBubbleMarkerWithAnimCommand(BubbleMarker bubbleMarker) {
            super("hidePickupPointBubbleMarkerWithAnim", SkipStrategy.class);
            this.bubbleMarker = bubbleMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hidePickupPointBubbleMarkerWithAnim(bubbleMarker);
        }
    }

    public class ShowPickupPointBubbleMarkerCommand extends ViewCommand<MapView> {
        public final BubbleMarker bubbleMarker;

        ShowPickupPointBubbleMarkerCommand(BubbleMarker bubbleMarker) {
            super("showPickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = bubbleMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showPickupPointBubbleMarker(bubbleMarker);
        }
    }

    public class RemovePickupPointBubbleMarkerCommand extends ViewCommand<MapView> {
        public final BubbleMarker bubbleMarker;

        RemovePickupPointBubbleMarkerCommand(BubbleMarker bubbleMarker) {
            super("removePickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = bubbleMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.removePickupPointBubbleMarker(bubbleMarker);
        }
    }

    public class AddPickupPointBubbleMarkerCommand extends ViewCommand<MapView> {
        public final BubbleMarker bubbleMarker;

        AddPickupPointBubbleMarkerCommand(BubbleMarker bubbleMarker) {
            super("addPickupPointBubbleMarker", SkipStrategy.class);
            this.bubbleMarker = bubbleMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addPickupPointBubbleMarker(bubbleMarker);
        }
    }

    /**
     * AddToEndSingleStrategy removes an earlier stored command of this same class before
     * appending, so each method with this strategy keeps its own single latest copy.
     */
    public class IsEnabledClickableCommand extends ViewCommand<MapView> {
        public final boolean flag;

        IsEnabledClickableCommand(boolean flag) {
            super("isEnabledClickable", AddToEndSingleStrategy.class);
            this.flag = flag;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.isEnabledClickable(flag);
        }
    }

    /**
     * The driver and flag are kept together so a replay would pass both in their original pairing.
     */
    public class AddDriverMarkerCommand extends ViewCommand<MapView> {
        public final Driver marker;

        public final boolean hasInterpolation;

        AddDriverMarkerCommand(Driver marker, boolean hasInterpolation) {
            super("addDriverMarker", SkipStrategy.class);
            this.marker = marker;
            this.hasInterpolation = hasInterpolation;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addDriverMarker(marker, hasInterpolation);
        }
    }

    public class AddCustomMarkerCommand extends ViewCommand<MapView> {
        public final Marker customMarker;

        AddCustomMarkerCommand(Marker customMarker) {
            super("addCustomMarker", SkipStrategy.class);
            this.customMarker = customMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addCustomMarker(customMarker);
        }
    }

    /**
     * Zoom-out and zoom-in are separate classes, so replacing one never removes the other from the
     * saved state.
     */
    public class CameraZoomMinusCommand extends ViewCommand<MapView> {
        CameraZoomMinusCommand() {
            super("cameraZoomMinus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.cameraZoomMinus();
        }
    }

    public class CameraZoomPlusCommand extends ViewCommand<MapView> {
        CameraZoomPlusCommand() {
            super("cameraZoomPlus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.cameraZoomPlus();
        }
    }

    public class AddFlagMarkerCommand extends ViewCommand<MapView> {
        public final Marker flagMarker;

        AddFlagMarkerCommand(Marker flagMarker) {
            super("addFlagMarker", SkipStrategy.class);
            this.flagMarker = flagMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addFlagMarker(flagMarker);
        }
    }

    public class HideCurrentLocationMarkerCommand extends ViewCommand<MapView> {
        HideCurrentLocationMarkerCommand() {
            super("hideCurrentLocationMarker", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideCurrentLocationMarker();
        }
    }

    public class AddMarkersCircleAddressCommand extends ViewCommand<MapView> {
        public final int iconId;
        public final GeoPoint geoPoint;

        AddMarkersCircleAddressCommand(int iconId, GeoPoint geoPoint) {
            super("addMarkersCircleAddress", SkipStrategy.class);
            this.iconId = iconId;
            this.geoPoint = geoPoint;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addMarkersCircleAddress(iconId, geoPoint);
        }
    }

    public class ShowRoutePolylineCommand extends ViewCommand<MapView> {
        public final List<GeoPoint> points;
        public final float zoom;

        /**
         * The list is stored by reference, not copied, before the zoom.
         */
        ShowRoutePolylineCommand(List points, float zoom) {
            super("showRoutePolyline", SkipStrategy.class);
            this.points = points;
            this.zoom = zoom;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showRoutePolyline(points, zoom);
        }
    }

    public class RestoreMapLocationAndZoomLevelCommand extends ViewCommand<MapView> {
        public final Location start;
        public final Location stop;
        public final double zoom;

        RestoreMapLocationAndZoomLevelCommand(Location start, Location stop, double zoom) {
            super("restoreMapLocationAndZoomLevel", SkipStrategy.class);
            this.start = start;
            this.stop = stop;
            this.zoom = zoom;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.restoreMapLocationAndZoomLevel(start, stop, zoom);
        }
    }

    /**
     * One-execution: removed from the saved state after it first reaches a view.
     */
    public class ClearMapCommand extends ViewCommand<MapView> {
        ClearMapCommand() {
            super("clearMap", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.clearMap();
        }
    }

    public class SetAutoZoomCommand extends ViewCommand<MapView> {
        public final List<GeoPoint> zoomPoints;
        public final float offset;

        SetAutoZoomCommand(List zoomPoints, float offset) {
            super("setAutoZoom", SkipStrategy.class);
            this.zoomPoints = zoomPoints;
            this.offset = offset;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setAutoZoom(zoomPoints, offset);
        }
    }

    public class SetYCentrePaddingByDpCommand extends ViewCommand<MapView> {
        public final float paddingDp;

        SetYCentrePaddingByDpCommand(float paddingDp) {
            super("setYCentrePaddingByDp", SkipStrategy.class);
            this.paddingDp = paddingDp;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setYCentrePaddingByDp(paddingDp);
        }
    }

    public class SetCopyrightOverlayPaddingBottomCommand extends ViewCommand<MapView> {
        public final float padding;

        SetCopyrightOverlayPaddingBottomCommand(float padding) {
            super("setCopyrightOverlayPaddingBottom", OneExecutionStateStrategy.class);
            this.padding = padding;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setCopyrightOverlayPaddingBottom(padding);
        }
    }

    /**
     * Holds the newest location; a new call of this method replaces the stored command.
     */
    public class UpdatePositionOfCurrentLocationMarkerCommand extends ViewCommand<MapView> {
        public final Location location;

        UpdatePositionOfCurrentLocationMarkerCommand(Location location) {
            super("updatePositionOfCurrentLocationMarker", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updatePositionOfCurrentLocationMarker(location);
        }
    }

    /**
     * One-execution, unlike the update and hide commands for the same marker, which stay stored.
     */
    public class ShowCurrentLocationMarkerCommand extends ViewCommand<MapView> {
        public final Location location;

        ShowCurrentLocationMarkerCommand(Location location) {
            super("showCurrentLocationMarker", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCurrentLocationMarker(location);
        }
    }

    public class RemoveCarMarkerCommand extends ViewCommand<MapView> {
        public final CarInfo carMarker;

        RemoveCarMarkerCommand(CarInfo carMarker) {
            super("removeCarMarker", OneExecutionStateStrategy.class);
            this.carMarker = carMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.removeCarMarker(carMarker);
        }
    }

    public class AddCarMarkerCommand extends ViewCommand<MapView> {
        public final CarInfo carMarker;

        AddCarMarkerCommand(CarInfo carMarker) {
            super("addCarMarker", OneExecutionStateStrategy.class);
            this.carMarker = carMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.addCarMarker(carMarker);
        }
    }

    public class ShowCarMarkerCommand extends ViewCommand<MapView> {
        public final CarInfo carMarker;

        ShowCarMarkerCommand(CarInfo carMarker) {
            super("showCarMarker", OneExecutionStateStrategy.class);
            this.carMarker = carMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCarMarker(carMarker);
        }
    }

    public class HideCarMarkerCommand extends ViewCommand<MapView> {
        public final CarInfo carMarker;

        HideCarMarkerCommand(CarInfo carMarker) {
            super("hideCarMarker", OneExecutionStateStrategy.class);
            this.carMarker = carMarker;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideCarMarker(carMarker);
        }
    }

    /**
     * Kept apart from MoveMapToPointCommand, so each move is queued and removed on its own.
     */
    public class MoveMapToPointInSearchOnMapScreenCommand extends ViewCommand<MapView> {

        public final Location location;

        MoveMapToPointInSearchOnMapScreenCommand(Location location) {
            super("moveMapToPointInSearchOnMapScreen", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.moveMapToPointInSearchOnMapScreen(location);
        }
    }

    public class MoveMapToPointCommand extends ViewCommand<MapView> {

        public final Location location;

        MoveMapToPointCommand(Location location) {
            super("moveMapToPoint", OneExecutionStateStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.moveMapToPoint(location);
        }
    }

    public class RestoreCopyrightCommand extends ViewCommand<MapView> {
        RestoreCopyrightCommand() {
            super("restoreCopyright", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.restoreCopyright();
        }
    }

    public class ShowNoServiceZoneCommand extends ViewCommand<MapView> {
        ShowNoServiceZoneCommand() {
            super("showNoServiceZone", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showNoServiceZone();
        }
    }

    public class ShowContentCommand extends ViewCommand<MapView> {
        ShowContentCommand() {
            super("showContent", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showContent();
        }
    }

    public class SetDefaultTileSourceCommand extends ViewCommand<MapView> {
        SetDefaultTileSourceCommand() {
            super("setDefaultTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setDefaultTileSource();
        }
    }

    public class SetYandexTileSourceCommand extends ViewCommand<MapView> {
        SetYandexTileSourceCommand() {
            super("setYandexTileSource", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setYandexTileSource();
        }
    }

    /**
     * One-execution: the stored address runs once on the next attach and is then dropped.
     */
    public class ReplaceMapCommand extends ViewCommand<MapView> {
        public final String tmsUrl;

        ReplaceMapCommand(String tmsUrl) {
            super("replaceMap", OneExecutionStateStrategy.class);
            this.tmsUrl = tmsUrl;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.replaceMap(tmsUrl);
        }
    }

    public class HideChatBadgeCommand extends ViewCommand<MapView> {
        HideChatBadgeCommand() {
            super("hideChatBadge", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideChatBadge();
        }
    }

    public class ShowChatBadgeCommand extends ViewCommand<MapView> {
        ShowChatBadgeCommand() {
            super("showChatBadge", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showChatBadge();
        }
    }

    public class ShowCommentCommand extends ViewCommand<MapView> {
        public final String comment;

        ShowCommentCommand(String comment) {
            super("showComment", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showComment(comment);
        }
    }

    public class SetPaidByBonusesCommand extends ViewCommand<MapView> {
        public final String str;

        SetPaidByBonusesCommand(String str) {
            super("setPaidByBonuses", SkipStrategy.class);
            this.str = str;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setPaidByBonuses(str);
        }
    }

    public class ShowFixPriceButtonSceneCommand extends ViewCommand<MapView> {
        ShowFixPriceButtonSceneCommand() {
            super("showFixPriceButtonScene", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showFixPriceButtonScene();
        }
    }

    public class ShowFixPriceDialogSceneCommand extends ViewCommand<MapView> {
        ShowFixPriceDialogSceneCommand() {
            super("showFixPriceDialogScene", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showFixPriceDialogScene();
        }
    }

    public class ChangeFixedPriceCommand extends ViewCommand<MapView> {
        public final BigDecimal price;
        public final String str;

        ChangeFixedPriceCommand(BigDecimal price, String str) {
            super("changeFixedPrice", SkipStrategy.class);
            this.price = price;
            this.str = str;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.changeFixedPrice(price, str);
        }
    }

    public class SetPriceFieldsCommand extends ViewCommand<MapView> {
        public final PriceInfo priceInfo;
        public final BigDecimal discount;
        public final String sign;

        SetPriceFieldsCommand(PriceInfo priceInfo, BigDecimal discount, String sign) {
            super("setPriceFields", SkipStrategy.class);
            this.priceInfo = priceInfo;
            this.discount = discount;
            this.sign = sign;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setPriceFields(priceInfo, discount, sign);
        }
    }

    public class ShowFixPriceDialogSceneRootCommand extends ViewCommand<MapView> {
        ShowFixPriceDialogSceneRootCommand() {
            super("showFixPriceDialogSceneRoot", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showFixPriceDialogSceneRoot();
        }
    }

    public class HideFixPriceDialogSceneRootCommand extends ViewCommand<MapView> {
        HideFixPriceDialogSceneRootCommand() {
            super("hideFixPriceDialogSceneRoot", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideFixPriceDialogSceneRoot();
        }
    }

    public class ShowCallDriverViaServerDialogCommand extends ViewCommand<MapView> {
        ShowCallDriverViaServerDialogCommand() {
            super("showCallDriverViaServerDialog", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCallDriverViaServerDialog();
        }
    }

    public class ShowCallDriverErrorMessageCommand extends ViewCommand<MapView> {
        ShowCallDriverErrorMessageCommand() {
            super("showCallDriverErrorMessage", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCallDriverErrorMessage();
        }
    }

    public class ShowCallDriverDialerCommand extends ViewCommand<MapView> {
        public final String phone;

        ShowCallDriverDialerCommand(String phone) {
            super("showCallDriverDialer", SkipStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCallDriverDialer(phone);
        }
    }

    public class ShowChooseCallTypeDialogCommand extends ViewCommand<MapView> {
        public final Locale locale;

        ShowChooseCallTypeDialogCommand(Locale locale) {
            super("showChooseCallTypeDialog", SkipStrategy.class);
            this.locale = locale;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showChooseCallTypeDialog(locale);
        }
    }

    public class ShowEditOrderButtonCommand extends ViewCommand<MapView> {
        ShowEditOrderButtonCommand() {
            super("showEditOrderButton", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showEditOrderButton();
        }
    }

    public class HideEditOrderButtonCommand extends ViewCommand<MapView> {
        HideEditOrderButtonCommand() {
            super("hideEditOrderButton", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideEditOrderButton();
        }
    }

    /**
     * Kept as a single stored copy and replayed on every attach.
     */
    public class DismissDialogsCommand extends ViewCommand<MapView> {
        DismissDialogsCommand() {
            super("dismissDialogs", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.dismissDialogs();
        }
    }

    public class ShowOrderChangeBottomSheetCommand extends ViewCommand<MapView> {
        public final Order order;

        public final boolean last;

        ShowOrderChangeBottomSheetCommand(Order order, boolean last) {
            super("showOrderChangeBottomSheet", SkipStrategy.class);
            this.order = order;
            this.last = last;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showOrderChangeBottomSheet(order, last);
        }
    }

    public class HideDispatcherCallButtonCommand extends ViewCommand<MapView> {
        HideDispatcherCallButtonCommand() {
            super("hideDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.hideDispatcherCallButton();
        }
    }

    public class ShowDispatcherCallButtonCommand extends ViewCommand<MapView> {
        ShowDispatcherCallButtonCommand() {
            super("showDispatcherCallButton", SkipStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showDispatcherCallButton();
        }
    }

    public class SetPaymentIconDrawableCommand extends ViewCommand<MapView> {
        public final int drawableCode;

        SetPaymentIconDrawableCommand(int drawableCode) {
            super("setPaymentIconDrawable", AddToEndSingleStrategy.class);
            this.drawableCode = drawableCode;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setPaymentIconDrawable(drawableCode);
        }
    }

    public class SetPaymentTextCommand extends ViewCommand<MapView> {
        public final String str;

        SetPaymentTextCommand(String str) {
            super("setPaymentText", AddToEndSingleStrategy.class);
            this.str = str;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setPaymentText(str);
        }
    }

    public class SetSignCommand extends ViewCommand<MapView> {
        public final String sign;

        SetSignCommand(String sign) {
            super("setSign", AddToEndSingleStrategy.class);
            this.sign = sign;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setSign(sign);
        }
    }

    public class SetCostReminderCommand extends ViewCommand<MapView> {
        public final String reminder;

        SetCostReminderCommand(String reminder) {
            super("setCostReminder", AddToEndSingleStrategy.class);
            this.reminder = reminder;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setCostReminder(reminder);
        }
    }

    public class SetCostIntCommand extends ViewCommand<MapView> {
        public final String i;

        SetCostIntCommand(String i) {
            super("setCostInt", AddToEndSingleStrategy.class);
            this.i = i;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setCostInt(i);
        }
    }

    public class CostPrefixTextCommand extends ViewCommand<MapView> {
        public final String text;

        CostPrefixTextCommand(String text) {
            super("costPrefixText", AddToEndSingleStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.costPrefixText(text);
        }
    }

    /**
     * Fields are declared size then color, but the constructor takes color first; apply passes
     * size then color to the view.
     */
    public class CostPrefixTextSizeCommand extends ViewCommand<MapView> {
        public final float size;

        public final int color;

        /**
         * Argument order here is color then size; the caller in costPrefixTextSize passes them in
         * this order.
         */
        CostPrefixTextSizeCommand(int color, float size) {
            super("costPrefixTextSize", AddToEndSingleStrategy.class);
            this.color = color;
            this.size = size;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.costPrefixTextSize(size, color);
        }
    }

    public class ActivateWidgetCommand extends ViewCommand<MapView> {
        public final OrderInfo widget;

        ActivateWidgetCommand(OrderInfo widget) {
            super("activateWidget", AddToEndSingleStrategy.class);
            this.widget = widget;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.activateWidget(widget);
        }
    }

    public class ActivateMapCommand extends ViewCommand<MapView> {
        ActivateMapCommand() {
            super("activateMap", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.activateMap();
        }
    }

    public class SetStateBottomPanelCommand extends ViewCommand<MapView> {
        public final int state;

        SetStateBottomPanelCommand(int state) {
            super("setStateBottomPanel", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.setStateBottomPanel(state);
        }
    }

    public class UpdateOrderStatusSearchInfoTextCommand extends ViewCommand<MapView> {
        public final String info;

        UpdateOrderStatusSearchInfoTextCommand(String info) {
            super("updateOrderStatusSearchInfoText", AddToEndSingleStrategy.class);
            this.info = info;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateOrderStatusSearchInfoText(info);
        }
    }

    public class UpdateCarAliasCommand extends ViewCommand<MapView> {
        public final String alias;

        UpdateCarAliasCommand(String alias) {
            super("updateCarAlias", AddToEndSingleStrategy.class);
            this.alias = alias;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateCarAlias(alias);
        }
    }

    public class UpdateCarColorCommand extends ViewCommand<MapView> {
        public final String color;

        UpdateCarColorCommand(String color) {
            super("updateCarColor", AddToEndSingleStrategy.class);
            this.color = color;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateCarColor(color);
        }
    }

    public class UpdateCarRegNumCommand extends ViewCommand<MapView> {
        public final String carRegNum;

        UpdateCarRegNumCommand(String carRegNum) {
            super("updateCarRegNum", AddToEndSingleStrategy.class);
            this.carRegNum = carRegNum;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateCarRegNum(carRegNum);
        }
    }

    public class ShowOrderStateItemCarContCommand extends ViewCommand<MapView> {
        public final boolean visible;

        ShowOrderStateItemCarContCommand(boolean visible) {
            super("showOrderStateItemCarCont", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showOrderStateItemCarCont(visible);
        }
    }

    public class ShowResultCancelOrderCommand extends ViewCommand<MapView> {
        public final int i;

        ShowResultCancelOrderCommand(int i) {
            super("showResultCancelOrder", AddToEndSingleStrategy.class);
            this.i = i;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showResultCancelOrder(i);
        }
    }

    public class ShowCancelOrderAlertDialogCommand extends ViewCommand<MapView> {
        ShowCancelOrderAlertDialogCommand() {
            super("showCancelOrderAlertDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.showCancelOrderAlertDialog();
        }
    }

    /**
     * Stores order and description as one pair, so a replay gives a later view the pair from the
     * most recent call.
     */
    public class UpdateOrderStateDescriptionCommand extends ViewCommand<MapView> {
        public final Order order;
        public final String description;

        UpdateOrderStateDescriptionCommand(Order order, String description) {
            super("updateOrderStateDescription", AddToEndSingleStrategy.class);

            this.order = order;
            this.description = description;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateOrderStateDescription(order, description);
        }
    }

    public class ActivateLottieAnimationCommand extends ViewCommand<MapView> {
        ActivateLottieAnimationCommand() {
            super("activateLottieAnimation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.activateLottieAnimation();
        }
    }

    /**
     * Holds the newest order; a later call of updateUIScreen replaces this command in the saved
     * state.
     */
    public class UpdateUIScreenCommand extends ViewCommand<MapView> {
        public final Order order;

        UpdateUIScreenCommand(Order order) {
            super("updateUIScreen", AddToEndSingleStrategy.class);
            this.order = order;
        }

        @Override
        public void apply(MapView mvpView) {
            mvpView.updateUIScreen(order);
        }
    }
}
