/*
 * Shows a searchable, scrollable 9×3 grid of aggregated item entries and turns clicks on it into
 * store and extract messages sent to the server. The screen moves no items itself. On init it
 * builds the search box and sends a refresh request. Entries then arrive through setEntries, which
 * replaces the whole list. Each frame, the entries are filtered by the search text, scrollRow is
 * clamped to the filtered size, and 27 cells are drawn starting at entry scrollRow × 9. Wheel,
 * click and drag input on the grid or the scrollbar strip changes scrollRow or sends messages, and
 * all hit tests share the same layout constants.
 */
package selnenor.chestmonster.client;

import selnenor.chestmonster.ChestmonsterMod;
import selnenor.chestmonster.menu.GridMenu;
import selnenor.chestmonster.network.ExtractItemMessage;
import selnenor.chestmonster.network.RequestGridRefreshMessage;
import selnenor.chestmonster.network.StoreItemMessage;
import selnenor.chestmonster.storage.GridItemEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class GridScreen extends AbstractContainerScreen<GridMenu> {
    private static final int GRID_COLUMNS = 9;
    private static final int GRID_ROWS = 3;
    private static final int CELL_SIZE = 18;
    private static final int IMAGE_WIDTH = 188;
    private static final int IMAGE_HEIGHT = 182;
    private static final int MONSTER_DECORATION_HEIGHT = 8;
    private static final int GRID_X = 13;
    private static final int GRID_Y = 31;
    private static final int SEARCH_X = 13;
    private static final int SEARCH_Y = 14;
    /**
     * The search field is as wide as the grid: 9 × 18 = 162 pixels.
     */
    private static final int SEARCH_WIDTH = GRID_COLUMNS * CELL_SIZE;
    private static final int SEARCH_HEIGHT = 14;
    private static final int SCROLLBAR_TRACK_X = 178;
    private static final int SCROLLBAR_TRACK_WIDTH = 4;
    /**
     * The clickable strip runs from x 174 to 185, so it is wider than the 4-pixel visible track at
     * 178.
     */
    private static final int SCROLLBAR_CLICK_X = 174;
    private static final int SCROLLBAR_CLICK_WIDTH = 12;
    private static final int SCROLL_HANDLE_WIDTH = 6;
    /**
     * 18 + 9 = 27 pixels, which is half of the 54-pixel track, so the handle has 27 pixels of
     * travel.
     */
    private static final int SCROLL_HANDLE_HEIGHT = CELL_SIZE + CELL_SIZE / 2;
    private static final Identifier GRID_TEXTURE = ChestmonsterMod.id("textures/screen/grid_monster.png");
    private static final Identifier INSET_TEXTURE = ChestmonsterMod.id("textures/screen/inset.9.png");
    private static final Identifier SCROLL_HANDLE_TEXTURE = ChestmonsterMod.id("textures/screen/slim_scroll_handle.png");
    private static final Identifier SCROLL_HANDLE_DISABLED_TEXTURE = ChestmonsterMod.id("textures/screen/slim_scroll_handle_disabled.png");
    private static final Identifier SCROLL_HANDLE_HOVER_TEXTURE = ChestmonsterMod.id("textures/screen/slim_scroll_handle_hover.png");
    private static final Identifier SLOT_HOVER_TEXTURE = ChestmonsterMod.id("textures/screen/slot_hover.png");

    /**
     * Holds the full unfiltered list. Filtering is recomputed from it on every query, so it is
     * never narrowed in place.
     */
    private final List<GridItemEntry> entries = new ArrayList<>();
    private EditBox searchBox;
    /**
     * The index of the first visible row within the filtered list. It is kept within
     * 0..getMaxScrollRow by the clamp calls and by the bounds checks in the scroll handlers.
     */
    private int scrollRow;
    /**
     * True from a press inside the scrollbar strip until the next release. While it is set, drags
     * move the scroll position.
     */
    private boolean scrolling;

    public GridScreen(GridMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, IMAGE_WIDTH, IMAGE_HEIGHT);
    }

    @Override
    protected void init() {
        super.init();
        // The text sits 4 pixels in and 3 pixels down inside the inset frame. It is 162 − 8 = 154
        // pixels wide and 10 high.
        this.searchBox = new EditBox(
                this.font,
                this.leftPos + SEARCH_X + 4,
                this.topPos + SEARCH_Y + 3,
                SEARCH_WIDTH - 8,
                10,
                Component.translatable("gui.chestmonster.search")
        );
        this.searchBox.setMaxLength(50);
        this.searchBox.setBordered(false);
        // Any edit changes the filtered list, so the view jumps back to the top instead of keeping
        // a row index that may no longer mean anything.
        this.searchBox.setResponder(value -> this.scrollRow = 0);
        this.addRenderableWidget(this.searchBox);
        this.setInitialFocus(this.searchBox);
        // The entry list starts empty, so the grid stays blank until setEntries supplies data.
        ClientPacketDistributor.sendToServer(new RequestGridRefreshMessage(this.menu.getPos()));
    }

    public boolean matches(BlockPos pos) {
        return this.menu.getPos().equals(pos);
    }

    /**
     * The entries are copied into this screen's own list. The clamp matters because a shorter list
     * can leave scrollRow past its last row.
     */
    public void setEntries(List<GridItemEntry> entries) {
        this.entries.clear();
        this.entries.addAll(entries);
        this.clampScroll();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        // The grid tooltip is queued after the base rendering, separately from any slot tooltip
        // the base class handles.
        this.extractGridTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        NineSliceRenderer.renderTexture(guiGraphics, GRID_TEXTURE, this.leftPos, this.topPos, this.imageWidth, this.imageHeight, IMAGE_WIDTH, IMAGE_HEIGHT);
        renderInset(guiGraphics, this.leftPos + SEARCH_X, this.topPos + SEARCH_Y, SEARCH_WIDTH, SEARCH_HEIGHT);
        List<GridItemEntry> filtered = this.getFilteredEntries();
        // Clamping against the filtered size keeps the window valid after the search text or the
        // entries change.
        this.clampScroll(filtered.size());
        // For example, scrollRow 2 puts entry 18 in the top-left cell.
        int start = this.scrollRow * GRID_COLUMNS;
        this.renderGridSlotHover(guiGraphics, mouseX, mouseY);
        for (int i = 0, max = GRID_COLUMNS * GRID_ROWS; i < max; i++) {
            // Cell i maps to column i % 9 and row i / 9. For example, i = 10 lands one cell right
            // and one cell down from the grid origin.
            int x = this.leftPos + GRID_X + (i % GRID_COLUMNS) * CELL_SIZE;
            int y = this.topPos + GRID_Y + (i / GRID_COLUMNS) * CELL_SIZE;
            int entryIndex = start + i;
            if (entryIndex < filtered.size()) {
                GridItemEntry entry = filtered.get(entryIndex);
                // The copy keeps the shared sample untouched. The drawn count is capped at the max
                // stack size, so 1000 of a 64-stack item is drawn as 64, while the label below
                // shows "1k".
                ItemStack renderStack = entry.sample().copy();
                renderStack.setCount(Math.min(entry.totalCount(), renderStack.getMaxStackSize()));
                // The offset of 1 centers the 16-pixel item inside the 18-pixel cell.
                guiGraphics.item(renderStack, x + 1, y + 1);
                guiGraphics.itemDecorations(this.font, renderStack, x + 1, y + 1, formatCount(entry.totalCount()));
            }
        }
        this.renderScrollbar(guiGraphics, mouseX, mouseY, filtered.size());
        this.renderSearchPlaceholder(guiGraphics);
        // The base-class contents are drawn last, over the grid background.
        super.extractContents(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Left empty so that no title or inventory labels are drawn.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        if (this.isInScrollbar(mouseX, mouseY)) {
            this.scrolling = true;
            this.setScrollFromMouse(mouseY);
            return true;
        }
        GridItemEntry entry = this.getEntryAt(mouseX, mouseY);
        if (entry != null) {
            ItemStack carried = this.menu.getCarried();
            // A carried stack that does not stack with the clicked entry is stored. A stack that
            // does stack falls through and sends an extract message for that entry.
            if (!carried.isEmpty() && !canStack(carried, entry.sample())) {
                // Shift stores the whole carried stack. Otherwise one item is stored.
                int amount = hasShiftDown(event) ? carried.getCount() : 1;
                ClientPacketDistributor.sendToServer(new StoreItemMessage(this.menu.getPos(), amount));
                return true;
            }
            boolean toInventory = hasShiftDown(event);
            // Shift-click asks for a full stack of the entry's max size, for example 64 or 16,
            // sent to the inventory. A plain click asks for one item, with toInventory false.
            int amount = toInventory ? entry.sample().getMaxStackSize() : 1;
            ClientPacketDistributor.sendToServer(new ExtractItemMessage(this.menu.getPos(), entry.sample().copy(), amount, toInventory));
            return true;
        }

        // Empty cells past the end of the filtered list still accept a carried stack.
        if (this.isInGrid(mouseX, mouseY) && !this.menu.getCarried().isEmpty()) {
            int amount = hasShiftDown(event) ? this.menu.getCarried().getCount() : 1;
            ClientPacketDistributor.sendToServer(new StoreItemMessage(this.menu.getPos(), amount));
            return true;
        }

        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Each scroll event moves exactly one row, whatever its magnitude. A negative scrollY
        // moves down, and the row is bounded at both ends.
        if (this.isInGrid(mouseX, mouseY) || this.isInScrollbar(mouseX, mouseY)) {
            if (scrollY < 0) {
                this.scrollRow = Math.min(this.getMaxScrollRow(), this.scrollRow + 1);
            } else if (scrollY > 0) {
                this.scrollRow = Math.max(0, this.scrollRow - 1);
            }
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (this.scrolling) {
            this.setScrollFromMouse(event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // This ends any drag and consumes the release if a drag was in progress.
        boolean wasScrolling = this.scrolling;
        this.scrolling = false;
        return wasScrolling || super.mouseReleased(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Typed characters go to the search box first and reach the base class only if the box
        // ignores them.
        return this.searchBox.charTyped(event) || super.charTyped(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // While the box is focused, the inventory key, which closes container screens, is handed
        // only to the box. Typing that letter then edits the search instead of closing the screen.
        if (this.searchBox.isFocused() && this.minecraft != null && this.minecraft.options.keyInventory.matches(event)) {
            return this.searchBox.keyPressed(event);
        }
        return this.searchBox.keyPressed(event) || super.keyPressed(event);
    }

    /**
     * Adds a total-count line and a hint to the item's own tooltip. The hint is the store hint
     * while something is carried and the extract hint otherwise.
     */
    private void extractGridTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        GridItemEntry entry = this.getEntryAt(mouseX, mouseY);
        if (entry == null) {
            return;
        }
        List<Component> tooltip = Screen.getTooltipFromItem(this.minecraft, entry.sample());
        tooltip.add(Component.translatable("gui.chestmonster.count", entry.totalCount()).withStyle(ChatFormatting.GRAY));
        if (this.menu.getCarried().isEmpty()) {
            tooltip.add(Component.translatable("gui.chestmonster.extract_hint").withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("gui.chestmonster.store_hint").withStyle(ChatFormatting.DARK_GRAY));
        }
        guiGraphics.setTooltipForNextFrame(this.font, tooltip, entry.sample().getTooltipImage(), entry.sample(), mouseX, mouseY);
    }

    private static boolean hasShiftDown(MouseButtonEvent event) {
        // Bit 1 is GLFW's shift modifier flag.
        return (event.modifiers() & 1) != 0;
    }

    private GridItemEntry getEntryAt(double mouseX, double mouseY) {
        if (!this.isInGrid(mouseX, mouseY)) {
            return null;
        }
        // Integer division gives the cell. For example, a mouse 40 pixels right of the grid origin
        // is in column 2.
        int column = ((int) mouseX - (this.leftPos + GRID_X)) / CELL_SIZE;
        int row = ((int) mouseY - (this.topPos + GRID_Y)) / CELL_SIZE;
        // The scroll offset is added so the cell maps to the entry actually drawn there.
        int index = this.scrollRow * GRID_COLUMNS + row * GRID_COLUMNS + column;
        List<GridItemEntry> filtered = this.getFilteredEntries();
        return index >= 0 && index < filtered.size() ? filtered.get(index) : null;
    }

    private boolean isInGrid(double mouseX, double mouseY) {
        return mouseX >= this.leftPos + GRID_X
                && mouseX < this.leftPos + GRID_X + GRID_COLUMNS * CELL_SIZE
                && mouseY >= this.topPos + GRID_Y
                && mouseY < this.topPos + GRID_Y + GRID_ROWS * CELL_SIZE;
    }

    /**
     * Covers the same vertical 54-pixel span as the grid, but uses the wider click strip instead
     * of the visible track.
     */
    private boolean isInScrollbar(double mouseX, double mouseY) {
        return mouseX >= this.leftPos + SCROLLBAR_CLICK_X
                && mouseX < this.leftPos + SCROLLBAR_CLICK_X + SCROLLBAR_CLICK_WIDTH
                && mouseY >= this.topPos + GRID_Y
                && mouseY < this.topPos + GRID_Y + GRID_ROWS * CELL_SIZE;
    }

    /**
     * Used only to pick the hover texture for the handle.
     */
    private boolean isInScrollbarHandle(double mouseX, double mouseY) {
        int handleX = this.getScrollbarHandleX();
        int handleY = this.getScrollbarHandleY();
        return mouseX >= handleX
                && mouseX < handleX + SCROLL_HANDLE_WIDTH
                && mouseY >= handleY
                && mouseY < handleY + SCROLL_HANDLE_HEIGHT;
    }

    private List<GridItemEntry> getFilteredEntries() {
        // Guards against searchBox not existing yet. The query is trimmed and lowercased with
        // Locale.ROOT, so comparison does not depend on the user's locale.
        String query = this.searchBox == null ? "" : this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            // Both branches return an unmodifiable snapshot, so callers never share the live list.
            return List.copyOf(this.entries);
        }
        return this.entries.stream()
                .filter(entry -> matchesSearch(entry.sample(), query))
                .toList();
    }

    /**
     * Matches either the display name or the registry id. For example, "stone" matches both
     * minecraft:stone and minecraft:cobblestone.
     */
    private static boolean matchesSearch(ItemStack stack, String query) {
        String name = stack.getHoverName().getString().toLowerCase(Locale.ROOT);
        String key = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().toLowerCase(Locale.ROOT);
        return name.contains(query) || key.contains(query);
    }

    /**
     * Compares item and components and ignores count.
     */
    private static boolean canStack(ItemStack first, ItemStack second) {
        return ItemStack.isSameItemSameComponents(first, second);
    }

    private int getMaxScrollRow() {
        int size = this.getFilteredEntries().size();
        // Uses ceiling division. For example, 30 entries make 4 rows, which gives a max scroll of
        // 1. Zero entries give 0.
        int contentRows = Math.max(0, (size + GRID_COLUMNS - 1) / GRID_COLUMNS);
        return Math.max(0, contentRows - GRID_ROWS);
    }

    private void clampScroll() {
        this.clampScroll(this.getFilteredEntries().size());
    }

    private void clampScroll(int filteredSize) {
        int contentRows = Math.max(0, (filteredSize + GRID_COLUMNS - 1) / GRID_COLUMNS);
        int maxScrollRow = Math.max(0, contentRows - GRID_ROWS);
        this.scrollRow = Math.max(0, Math.min(maxScrollRow, this.scrollRow));
    }

    /**
     * Maps the cursor so that the center of the handle follows it. With maxScrollRow 4 and the
     * cursor 27 pixels below the track top, progress is (27 − 13.5) / 27 = 0.5, giving row 2.
     * Clicks near the ends are clamped.
     */
    private void setScrollFromMouse(double mouseY) {
        int maxScrollRow = this.getMaxScrollRow();
        // With nothing to scroll there is no travel to map against, and the method also avoids
        // dividing rows by zero.
        if (maxScrollRow <= 0) {
            this.scrollRow = 0;
            return;
        }
        int trackHeight = GRID_ROWS * CELL_SIZE;
        int trackTop = this.topPos + GRID_Y;
        double progress = (mouseY - trackTop - SCROLL_HANDLE_HEIGHT / 2.0) / (trackHeight - SCROLL_HANDLE_HEIGHT);
        this.scrollRow = Math.max(0, Math.min(maxScrollRow, (int) Math.round(progress * maxScrollRow)));
    }

    private void renderScrollbar(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, int filteredSize) {
        int x = this.leftPos + SCROLLBAR_TRACK_X;
        int y = this.topPos + GRID_Y;
        int height = GRID_ROWS * CELL_SIZE;
        renderInset(guiGraphics, x, y, SCROLLBAR_TRACK_WIDTH, height);

        int maxScrollRow = this.getMaxScrollRow();
        // The disabled texture is used when nothing can scroll. The hover texture is used while
        // dragging or while the cursor is over the handle.
        Identifier handleTexture = maxScrollRow <= 0
                ? SCROLL_HANDLE_DISABLED_TEXTURE
                : (this.scrolling || this.isInScrollbarHandle(mouseX, mouseY) ? SCROLL_HANDLE_HOVER_TEXTURE : SCROLL_HANDLE_TEXTURE);
        NineSliceRenderer.renderTexture(guiGraphics, handleTexture, this.getScrollbarHandleX(), this.getScrollbarHandleY(), SCROLL_HANDLE_WIDTH, SCROLL_HANDLE_HEIGHT, SCROLL_HANDLE_WIDTH, SCROLL_HANDLE_HEIGHT);
    }

    private int getScrollbarHandleY() {
        int y = this.topPos + GRID_Y;
        int trackHeight = GRID_ROWS * CELL_SIZE;
        int maxScrollRow = this.getMaxScrollRow();
        if (maxScrollRow <= 0) {
            return y;
        }
        // The handle is placed linearly over 27 pixels of travel. For example, scrollRow 1 of 4
        // gives 27 × 1 / 4 = 6 by integer division.
        return y + (trackHeight - SCROLL_HANDLE_HEIGHT) * this.scrollRow / maxScrollRow;
    }

    private int getScrollbarHandleX() {
        // Centers the 6-pixel handle over the 4-pixel track: 178 − (6 − 4) / 2 = 177.
        return this.leftPos + SCROLLBAR_TRACK_X - (SCROLL_HANDLE_WIDTH - SCROLLBAR_TRACK_WIDTH) / 2;
    }

    private static void renderInset(GuiGraphicsExtractor guiGraphics, int x, int y, int width, int height) {
        // The texture is 5×5 with 1-pixel borders and a 1-pixel gutter, so edges and center
        // stretch a single source pixel (5 − 1 − 1 − 2 = 1).
        NineSliceRenderer.renderWithGutters(guiGraphics, INSET_TEXTURE, x, y, width, height, 5, 5, 1, 1, 1, 1, 1);
    }

    /**
     * The highlight is drawn even over empty cells, and before the items, so the items cover it.
     */
    private void renderGridSlotHover(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
        if (!this.isInGrid(mouseX, mouseY)) {
            return;
        }
        int column = (mouseX - (this.leftPos + GRID_X)) / CELL_SIZE;
        int row = (mouseY - (this.topPos + GRID_Y)) / CELL_SIZE;
        int x = this.leftPos + GRID_X + column * CELL_SIZE + 1;
        int y = this.topPos + GRID_Y + row * CELL_SIZE + 1;
        NineSliceRenderer.renderTexture(guiGraphics, SLOT_HOVER_TEXTURE, x, y, 16, 16, 16, 16);
    }

    private void renderSearchPlaceholder(GuiGraphicsExtractor guiGraphics) {
        if (this.searchBox != null && this.searchBox.getValue().isEmpty() && !this.searchBox.isFocused()) {
            guiGraphics.text(this.font, "Search...", this.searchBox.getX(), this.searchBox.getY(), 0xFF6F4527, false);
        }
    }

    /**
     * Truncates rather than rounds. For example, 1999 gives "1k", 2,500,000 gives "2m", and
     * anything below 1000 is shown exactly.
     */
    private static String formatCount(int count) {
        if (count >= 1_000_000) {
            return (count / 1_000_000) + "m";
        }
        if (count >= 1_000) {
            return (count / 1_000) + "k";
        }
        return String.valueOf(count);
    }
}
