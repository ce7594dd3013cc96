/*
 * A Compose screen with a modal navigation drawer driven by MainScreenViewModel. MyApp starts with
 * the drawer open and fills the main area with the shared scaffold. DrawerContent draws only once
 * uiState is Loaded: a bar of four drawer-category icons, then a scrollable list of categories.
 * Drawer-category taps go through MyApp to onDrawerCategorySelected, while category taps call
 * onCategoryChanged directly. Both selections are read back from the Loaded state to highlight the
 * current items.
 */
package com.cynelix.phone_wallpapers.compose

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cynelix.core.models.CategoryItem
import com.cynelix.phone_wallpapers.R

class MainComposeActivity : AppCompatActivity() {

  /**
   * Comes from the viewModels delegate, so it is scoped to this activity and kept across
   * configuration changes.
   */
  val viewModel by viewModels<MainScreenViewModel>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      MyApp(viewModel)
    }
  }
}

@Composable
fun DrawerContent(
    viewModel: MainScreenViewModel,
    onItemSelected: (MainScreenViewModel.DrawerCategory) -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    if (uiState is MainScreenViewModel.UiState.Loaded) {
        // The drawer draws nothing until uiState is Loaded. uiState is a delegated local, which
        // the compiler cannot smart-cast, so the Loaded check is followed by an explicit cast.
        uiState.let {
            val loadedState = it as MainScreenViewModel.UiState.Loaded
            Column {
                // Leaves the top tenth of the available height empty above the icon bar.
                Spacer(Modifier.fillMaxHeight(0.1f))
                // A white bar 56 dp high with only its end corners rounded, holding the four
                // drawer-category icons and a close icon in a fixed order.
                Row(
                    modifier =
                        Modifier.background(
                            color = Color.White,
                            shape =
                                RoundedCornerShape(
                                    topEnd = 24.dp,
                                    bottomEnd = 24.dp
                                )
                        ).height(56.dp)
                ) {
                    DrawerNavigationItem(
                        MainScreenViewModel.DrawerCategory.New,
                        loadedState.selectedDrawerCategory,
                        onItemSelected
                    )
                    DrawerNavigationItem(
                        MainScreenViewModel.DrawerCategory.Top,
                        loadedState.selectedDrawerCategory,
                        onItemSelected
                    )
                    DrawerNavigationItem(
                        MainScreenViewModel.DrawerCategory.Favorites,
                        loadedState.selectedDrawerCategory,
                        onItemSelected
                    )
                    DrawerNavigationItem(
                        MainScreenViewModel.DrawerCategory.Settings,
                        loadedState.selectedDrawerCategory,
                        onItemSelected
                    )
                    // Color.Unspecified draws the drawable in its own colours instead of tinting
                    // it.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_menu_close_compose),
                        contentDescription = "Close",
                        tint =
                            Color.Unspecified
                    )
                }

                // The category list takes 55% of the drawer width, and the bottom padding adds 56
                // dp of scrollable space after the last item.
                LazyColumn(
                    modifier =
                        Modifier
                            .fillMaxWidth(0.55f)
                            .background(Color.White),
                    contentPadding =
                        PaddingValues(
                            bottom = 56.dp
                        )
                ) {
                    // An item is highlighted when it equals (==) the Loaded state's
                    // selectedCategory. Taps go straight to the view model, not through
                    // onItemSelected.
                    items(loadedState.categories.items) { item ->
                        DrawerItem(
                            item,
                            item == loadedState.selectedCategory
                        ) {
                            viewModel.onCategoryChanged(
                                it
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One category row: a round icon drawn over the start of the name label, with a divider below and
 * the whole column clickable.
 */
@Composable
fun DrawerItem(
    category: CategoryItem,
    isSelected: Boolean = false,
    onItemSelected: (CategoryItem) -> Unit
) {
    val categoryIconResId = getCategoryResId(category.id)
    // Stays empty unless the row is selected. It is placed inside the Text modifier chain so that
    // the accent pill covers only the area after the first 8 dp.
    var itemModifier: Modifier = Modifier
    if (isSelected) {
        itemModifier =
            Modifier.background(
                color = colorResource(id = R.color.colorAccent),
                RoundedCornerShape(20.dp)
            )
    }

    Column(modifier = Modifier.clickable { onItemSelected(category) }) {
        Box(modifier = Modifier.padding(horizontal = 6.dp).padding(vertical = 4.dp)) {
            // The padding order matters: 8 dp start outside the background, then the optional
            // pill, then 48 dp start inside it. The text therefore begins 56 dp in, clear of the
            // 56 dp icon, while the pill starts 8 dp in, behind the icon. Selected labels are
            // white, and the others use categoryIconDark.
            Text(
                text = category.nazwa,
                style =
                    LocalTextStyle.current.copy(
                        color =
                            colorResource(
                                id =
                                    if (isSelected) {
                                        android.R.color.white
                                    } else {
                                        R.color.categoryIconDark
                                    }
                            ),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    ),
                modifier =
                    Modifier
                        .fillMaxHeight()
                        .align(Alignment.CenterStart)
                        .padding(start = 8.dp)
                        .then(itemModifier)
                        .padding(start = 48.dp, top = 2.dp, end = 8.dp, bottom = 2.dp)
            )
            // Size, then padding, then clip: a 56 dp slot inset by 6 dp on each side leaves a 44
            // dp circular crop of the category image.
            Image(
                painter = painterResource(id = categoryIconResId),
                contentDescription = category.nazwa,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(56.dp).padding(6.dp).clip(CircleShape)
            )
        }
        Divider()
    }
}

/**
 * One drawer-category button. It shows an accent background and selectedIcon when it matches
 * selectedCategory, and a transparent background with defaultIcon otherwise.
 */
@Composable
fun DrawerNavigationItem(
    category: MainScreenViewModel.DrawerCategory,
    selectedCategory: MainScreenViewModel.DrawerCategory,
    onCategoryChanged: (MainScreenViewModel.DrawerCategory) -> Unit
) {
    val selected = category == selectedCategory
    var itemBackground: Color = Color.Transparent
    if (selected) {
        itemBackground = colorResource(id = R.color.colorAccent)
    }
    // clickable comes first in the chain, so the whole padded and tinted cell responds to taps.
    // fillMaxHeight makes the cell take the Row's 56 dp.
    Icon(
        painter =
            painterResource(
                id =
                    if (selected) {
                        category.selectedIcon
                    } else {
                        category.defaultIcon
                    }
            ),
        contentDescription = "New",
        modifier =
            Modifier
                .clickable { onCategoryChanged(category) }
                .background(itemBackground)
                .fillMaxHeight()
                .padding(16.dp),
        tint = Color.Unspecified
    )
}

/**
 * A placeholder body that fills whatever space it is given, with its text centred.
 */
@Composable
fun MainContent(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("Hello, Jetpack Compose!")
    }
}

@Composable
fun MyApp(viewModel: MainScreenViewModel) {
    // The drawer starts open on first composition, and its state is remembered across
    // recompositions.
    val drawerState = rememberDrawerState(DrawerValue.Open)
    rememberCoroutineScope()

    // Selections from the navigation icons are forwarded to onDrawerCategorySelected. The content
    // area is the scaffold from ComposableSingletons.
    ModalNavigationDrawer(
        drawerContent = {
            DrawerContent(viewModel) { category ->
                viewModel.onDrawerCategorySelected(category)
            }
        },
        drawerState = drawerState
    ) {
        ComposableSingletons.rootScaffold()
    }
}

/**
 * A clickable modifier with indication set to null, so taps show no ripple.
 */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier =
    composed {
        // composed gives each element that uses this modifier its own remembered interaction
        // source, kept across recompositions.
        val interactionSource = remember { MutableInteractionSource() }

        this
            .then(
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onClick() }
                )
            )
    }

// Resolves the drawable named "ic_cat_<categoryId>" at runtime.
@Composable
private fun getCategoryResId(categoryId: String): Int {
    // getIdentifier searches this app's package and returns 0 when no drawable has that name. The
    // id must match exactly; for example, id sport looks up ic_cat_sport.
    val context = LocalContext.current
    val resourceName = "ic_cat_" + categoryId
    return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
}
