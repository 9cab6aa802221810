/*
 * Declares one callback that receives the screen height and width.
 */
package com.weldanor.client.deals.activities;

public interface CampaignsHandler
{
    void showCampaings(int screenHeight, int screenWith);
}
