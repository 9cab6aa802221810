/*
 * Renders a store product's price history as a line chart into a new bitmap. showPriceGraph first
 * computes the minimum, maximum and average price into instance fields. collectData then scales
 * each price into pixel coordinates and builds a PathGetCircles holding the connecting line and
 * one colored circle per point, which is painted onto a white RGB_565 bitmap. Point colors come
 * from comparing each price with the average, and the static Paint shared by all instances is only
 * used inside a block synchronized on it.
 */
package com.weldanor.client.stores.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.weldanor.client.R;
import com.weldanor.client.app.view.Circle;
import com.weldanor.client.app.view.PathGetCircles;
import com.weldanor.client.stores.model.PriceAtDate;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;

import java.util.ArrayList;

public class PricesEvolutionGraphicBuilder {
	private static final int GRAPH_STROKE_WIDTH = 2;
	private static final int GRAPH_GRID_STROKE_WIDTH = 1;
	
	private static final int GRAPH_MARGIN = 5;
	private static final int GRAPH_CIRCLE_WIDTH = 4;
	
	private final int cheapPointColor;
	private final int expensivePointColor;
	private final int avgPointColor;
	
	/**
	 * Written by getMinMaxAndAvgPrices and read by collectData, so they hold the values of the
	 * history passed to the latest showPriceGraph call.
	 */
	private float minPrice;
	private float maxPrice;
	private float avgPrices;
	
	private static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private final Context context;
	
	public PricesEvolutionGraphicBuilder(Context context) {
		this.context = context;
		
		cheapPointColor = context.getResources().getColor(R.color.price_cheaper_avg_color);
		expensivePointColor = context.getResources().getColor(R.color.price_expensive_avg_color);
		avgPointColor = context.getResources().getColor(R.color.avg_price_color);
	}
	
	/**
	 * Maps prices linearly into the band between the top and bottom margins. With height 110 the
	 * band is 100 px tall and its bottom is y 105, so for min 10 and max 20 a price of 15 gives
	 * pricePoint 50 and y 55, the minimum lands at y 105 and the maximum at y 5. An empty history
	 * yields a path with no points.
	 */
	private PathGetCircles collectData(StoreProductPriceEvolution pricesEvolution, int width,
			int height) {
		int graphHeightWithMargins = height - GRAPH_MARGIN * 2;
		int graphHeightWithMargin = height - GRAPH_MARGIN;
		int graphWidthWithMargins = width - GRAPH_MARGIN * 2;
		int graphWidthWithMargin = width - GRAPH_MARGIN;
		
		PathGetCircles path = new PathGetCircles();
		
		// With a single price, min, max and average all equal that price, so it is drawn at
		// mid-height from a green left circle to a right circle in the average color.
		if(pricesEvolution.getEvolution().size() == 1){
			PriceAtDate price = pricesEvolution.getEvolution().get(0);
			float pricePoint = price.getPrice();
			
			/*
			 * If the min and max prices are equal, we must represent 
			 * the flat price in the middle
			 */
			if(maxPrice == minPrice){
				pricePoint = graphHeightWithMargins/2;
			}else{
				pricePoint = ((pricePoint-minPrice)*graphHeightWithMargins)/(maxPrice-minPrice);
			}
			
			path.moveTo(GRAPH_MARGIN, graphHeightWithMargin - pricePoint);
			path.addPoint(GRAPH_MARGIN, graphHeightWithMargin - pricePoint, GRAPH_CIRCLE_WIDTH, Path.Direction.CW, Color.GREEN);
			path.lineTo(graphWidthWithMargin - GRAPH_STROKE_WIDTH, graphHeightWithMargin - pricePoint + GRAPH_CIRCLE_WIDTH);
			
			int pointColor = getPointColor(minPrice, maxPrice, avgPrices, price.getPrice());
			
			path.addPoint(graphWidthWithMargin, graphHeightWithMargin - pricePoint, GRAPH_CIRCLE_WIDTH, Path.Direction.CW, pointColor);

		}else{
			if(pricesEvolution.getEvolution().size() > 1){
				for (int i = 0; i < pricesEvolution.getEvolution().size(); i++) {
					PriceAtDate price = pricesEvolution.getEvolution().get(i);

					float pricePoint = price.getPrice();

					if(maxPrice == minPrice){
						pricePoint = graphHeightWithMargins/2;
					}else{
						pricePoint = (((pricePoint - minPrice)*graphHeightWithMargins))/(maxPrice-minPrice);
					}

					int pointColor = getPointColor(minPrice, maxPrice, avgPrices, price.getPrice());

					if (i == 0) {
						path.moveTo(GRAPH_MARGIN, graphHeightWithMargin - pricePoint);
						path.addPoint(GRAPH_MARGIN, graphHeightWithMargin - pricePoint, GRAPH_CIRCLE_WIDTH, Path.Direction.CW, pointColor);
					} else {
						// Points are spaced evenly by integer division of the plotting width: with
						// width 210 and five prices the step is 200 / 4 = 50, so point 2 sits at x
						// 105.
						path.lineTo(graphWidthWithMargins / (pricesEvolution.getEvolution().size()-1) * i + GRAPH_CIRCLE_WIDTH,
								graphHeightWithMargin - pricePoint);

						path.moveTo(graphWidthWithMargins / (pricesEvolution.getEvolution().size() - 1) * i + GRAPH_MARGIN,
								graphHeightWithMargin - pricePoint);

						path.addPoint(graphWidthWithMargins / (pricesEvolution.getEvolution().size() - 1) * i + GRAPH_MARGIN,
								graphHeightWithMargin - pricePoint, GRAPH_CIRCLE_WIDTH, Path.Direction.CW, pointColor);
					}
				}
			}
		}
		return path;
	}

	/**
	 * Uses -1 as the not-yet-set marker for min and max, so the first price always initializes
	 * both. For an empty history both stay -1 and the average becomes 0f / 0, which is NaN.
	 */
	private void getMinMaxAndAvgPrices(StoreProductPriceEvolution pricesEvolution){

		minPrice = -1;
		maxPrice = -1;
		avgPrices = 0;

		for (PriceAtDate priceAtDate : pricesEvolution.getEvolution()) {
			avgPrices += priceAtDate.getPrice();

			if(minPrice < 0 || minPrice > priceAtDate.getPrice()){
				minPrice = priceAtDate.getPrice();
			}

			if(maxPrice < 0 || maxPrice < priceAtDate.getPrice()){
				maxPrice= priceAtDate.getPrice();
			}
		}

		avgPrices = avgPrices / pricesEvolution.getEvolution().size();
	}
	
	
	/**
	 * Return the color of the point according to the value of the price at that date
	 */
	private int getPointColor(float minPrice, float maxPrice, float avgPrices, float point){
		int color;
		
		// Only a price exactly equal to the average gets avgPointColor; with average 15, a price
		// of 12 is cheap and 18 is expensive.
		if(point < avgPrices){
			color = cheapPointColor;
		}else if(point > avgPrices){
			color = expensivePointColor;
		}else{
			color = avgPointColor;
		}
		
		return color;
	}

	public Bitmap showPriceGraph(StoreProductPriceEvolution pricesEvolution, int width,
			int height) {
		
		// A history without items is drawn as an empty one.
		if (pricesEvolution.getEvolution() == null) {
			pricesEvolution.setEvolution(new ArrayList<PriceAtDate>());
		}
		getMinMaxAndAvgPrices(pricesEvolution);
		PathGetCircles graphPoints = collectData(pricesEvolution, width, height);

		Bitmap pricesEvolutionGraph = null;

		synchronized (paint) {
			
			pricesEvolutionGraph = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			
			if (pricesEvolutionGraph != null) {
				
				Canvas canvas = new Canvas(pricesEvolutionGraph);
				canvas.drawColor(context.getResources().getColor(android.R.color.white));
				
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(GRAPH_GRID_STROKE_WIDTH);
				paint.setColor(context.getResources().getColor(R.color.grey_blur));
				canvas.drawLine(0, height/2, width, height/2, paint);
				
				if (graphPoints != null) {
					Paint circlePaint = new Paint();
					for (int i = 0; i < graphPoints.getCircles().size(); i++) {
						Circle circle = graphPoints.getCircles().get(i);
						circlePaint.setColor(circle.getPointColor());
						canvas.drawCircle(circle.getPoint().x, circle.getPoint().y, GRAPH_CIRCLE_WIDTH, circlePaint);
						
						// The paint still has the grid's stroke width 1 and grey color here, so
						// each point also gets a thin vertical guide line across the full height.
						canvas.drawLine(circle.getPoint().x, 0, circle.getPoint().x, height, paint);
					}
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(GRAPH_STROKE_WIDTH);
					paint.setColor(avgPointColor);
					canvas.drawPath(graphPoints, paint);
				}
			}
		}
		return pricesEvolutionGraph;
	}
	
}
